// Stand-in for a minified Compose UI class: PointerInputChange (androidx.compose.ui.input.pointer).
// Hands on to the real change.
package o0

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType

class r_2(val change: PointerInputChange) {
    /** id */
    val a: Long get() = change.id.value

    /** uptimeMillis */
    val b: Long get() = change.uptimeMillis

    /** position, packed */
    val c: Long get() = change.position.packedValue

    /** pressed */
    val d: Boolean get() = change.pressed

    /** type: 0 unknown, 1 touch, 2 mouse, 3 stylus, 4 eraser */
    val i: Int
        get() = when (change.type) {
            PointerType.Touch -> 1
            PointerType.Mouse -> 2
            PointerType.Stylus -> 3
            PointerType.Eraser -> 4
            else -> 0
        }

    /** isConsumed */
    fun b(): Boolean = change.isConsumed

    /** consume */
    fun a() = change.consume()
}
