// Stand-in for a minified Compose UI class: Modifier.Node (androidx.compose.ui), as a view of one
// node in a layout node's modifier chain. Hands on to the real node.
package V

import a0.t_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.node.DelegatingNode
import u0.l_2

open class o_2(val node: Modifier.Node) {
    /** isAttached */
    val q: Boolean get() = node.isAttached

    /** child: the next node toward the layout, or the next delegate */
    val i: o_2? get() = node.child?.let(::of)

    /** kindSet */
    val f: Int get() = node.kindSet

    /** aggregateChildKindSet */
    val g: Int get() = node.aggregateChildKindSet

    companion object {
        /** The view of [node], of the kind that the traversal tests for. */
        fun of(node: Modifier.Node): o_2 = when (node) {
            is FocusTargetNode -> t_2(node)
            is DelegatingNode -> l_2(node)
            else -> o_2(node)
        }
    }
}
