// Stand-in for a minified Compose UI file class: the focus search of a focus target
// (androidx.compose.ui.focus). Hands on to the real search.
package a0

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.findChildCorrespondingToFocusEnter

object f_2 {
    /** findChildCorrespondingToFocusEnter: [onFound] is given the child that [direction] enters. */
    fun i(node: t_2, direction: FocusDirection, onFound: (t_2) -> Boolean): Boolean =
        node.target.findChildCorrespondingToFocusEnter(direction) { onFound(t_2(it)) }
}
