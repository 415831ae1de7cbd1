package app.input

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.unit.IntSize

/**
 * Pointer-input node that runs [NodeTraversalContinuation] on each gesture: a stylus that moves
 * past the slop focuses the first focusable node at or below this one and calls [onSlopExceeded].
 * [isFocused] follows the focus of the nodes below.
 */
class ScrollNode(var onSlopExceeded: () -> Unit) :
    DelegatingNode(), PointerInputModifierNode, FocusEventModifierNode {
    var isFocused = false
        private set

    private val gesture = NodeTraversalContinuation(this)

    private val pointerInput = delegate(SuspendingPointerInputModifierNode {
        awaitEachGesture { with(gesture) { run() } }
    })

    override fun onFocusEvent(focusState: FocusState) {
        isFocused = focusState.isFocused
    }

    override fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, bounds: IntSize) =
        pointerInput.onPointerEvent(pointerEvent, pass, bounds)

    override fun onCancelPointerInput() = pointerInput.onCancelPointerInput()
}
