// Stand-in for a minified Compose UI class: FocusTargetNode (androidx.compose.ui.focus). Hands on
// to the real node.
package a0

import V.o_2
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.requestFocus

class t_2 internal constructor(internal val target: FocusTargetNode) : o_2(target) {
    /** fetchFocusProperties */
    fun z0() = Properties(target.fetchFocusProperties())

    /** The focus properties; [a] is canFocus. */
    class Properties(properties: FocusProperties) {
        val a: Boolean = properties.canFocus
    }

    companion object {
        /** requestFocus */
        fun D0(node: t_2): Boolean = node.target.requestFocus()
    }
}
