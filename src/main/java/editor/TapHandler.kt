/*
 * Handles a tap by focusing the field, or by showing the keyboard if it already has focus. Then,
 * when longPress is set and the field has focus, the tap either moves the cursor to the tapped
 * spot or clears an existing selection.
 */
package editor

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping

internal class TapHandler(
    private val state: LegacyTextFieldState,
    private val gestureHandler: FocusRequester,
    private val longPress: Boolean,
    private val focusRequester: TextFieldSelectionManager,
    private val offsetMapping: OffsetMapping
) : (Offset) -> Unit {
    override fun invoke(point: Offset) {
        if (!state.hasFocus) {
            gestureHandler.requestFocus()
        } else {
            state.keyboardController?.show()
        }

        if (state.hasFocus && longPress) {
            if (state.handleState != HandleState.Selection) {
                // The layout turns the tap point into an offset in the transformed text, and the
                // mapping brings it back to the original text before a collapsed selection there
                // is emitted.
                state.layoutResult?.let { layout ->
                    val adjusted = layout.getOffsetForPosition(point, true)
                    val offset = offsetMapping.transformedToOriginal(adjusted)
                    val newTextField = state.processor.toTextFieldValue().copy(
                        selection = TextRange(offset, offset)
                    )
                    state.onValueChange(newTextField)

                    // Empty text keeps the previous handle state.
                    if (state.textDelegate.text.text.length > 0) {
                        state.handleState = HandleState.Cursor
                    }
                }
            } else {
                focusRequester.deselect(point)
            }
        }
    }
}
