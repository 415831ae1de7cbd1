// Stand-in for a minified Compose UI class: DelegatingNode (androidx.compose.ui.node). Hands on to
// the real node.
package u0

import V.o_2
import androidx.compose.ui.node.DelegatingNode

class l_2(val delegating: DelegatingNode) : o_2(delegating) {
    /** delegate: the first delegate; the others follow it as its child chain */
    val s: o_2? get() = delegating.delegate?.let(::of)
}
