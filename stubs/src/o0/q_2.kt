// Stand-in for a minified Compose UI class: PointerId (androidx.compose.ui.input.pointer), on its
// value. Hands on to the real PointerId.
package o0

import androidx.compose.ui.input.pointer.PointerId

object q_2 {
    /** equals */
    fun d(id: Long, other: Long): Boolean = PointerId(id) == PointerId(other)
}
