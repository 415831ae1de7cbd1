// Stand-in for a minified Compose UI class: AwaitPointerEventScope (androidx.compose.ui.input.pointer)
// with its bounds, view configuration and events. Hands on to the real scope.
package o0

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.platform.ViewConfiguration

class C_2(val scope: AwaitPointerEventScope) {
    /** The bounds of the pointer-input node; [Bounds.A] is its size, packed. */
    val i = Bounds()

    inner class Bounds {
        val A: Long get() = scope.size.packedValue
    }

    /** viewConfiguration */
    fun f() = Configuration(scope.viewConfiguration)

    class Configuration(private val configuration: ViewConfiguration) {
        /** longPressTimeoutMillis */
        fun b(): Long = configuration.longPressTimeoutMillis

        /** handwritingSlop */
        fun c(): Float = configuration.handwritingSlop
    }

    /** awaitPointerEvent */
    suspend fun b(pass: k_2) = Event(awaitPointerEvent(pass))

    // The scope lets only its own extensions suspend on it; this plain class reaches its function
    // through a reference.
    private val awaitPointerEvent: suspend (k_2) -> PointerEvent = scope::awaitPointerEvent

    /** A pointer event; [a] is its changes. */
    class Event(val event: PointerEvent) {
        val a: List<r_2> = event.changes.map(::r_2)
    }
}
