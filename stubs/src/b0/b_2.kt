// Stand-in for a minified Compose UI class: Offset (androidx.compose.ui.geometry), on its packed
// value (x in the high 32 bits, y in the low 32 bits). Hands on to the real Offset.
package b0

import androidx.compose.ui.geometry.Offset

object b_2 {
    /** getDistance */
    fun c(packed: Long): Float = Offset(packed).getDistance()

    /** minus */
    fun d(packed: Long, other: Long): Long = (Offset(packed) - Offset(other)).packedValue
}
