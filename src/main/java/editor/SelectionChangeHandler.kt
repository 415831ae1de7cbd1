/*
 * Responds to focus changes of the text field, acting only when the focus flag in
 * LegacyTextFieldState actually flips. Gaining focus while enabled opens an input session, and any
 * other change ends it. Gaining focus also scrolls the cursor into view from a coroutine once a
 * layout exists. Losing focus clears the selection.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package editor

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SelectionChangeHandler(
    private val state: LegacyTextFieldState,
    private val enabled: Boolean,
    private val controller: TextInputService,
    private val selectionState: TextFieldValue,
    private val scroller: ImeOptions,
    private val offsetMapping: OffsetMapping,
    private val pointerInput: TextFieldSelectionManager,
    private val scope: CoroutineScope,
    private val collector: BringIntoViewRequester
) : (FocusState) -> Unit {
    override fun invoke(cause: FocusState) {
        val wasFocused = state.hasFocus
        // Repeated events with the same focus value are ignored.
        if (wasFocused != cause.isFocused) {
            state.hasFocus = cause.isFocused

            if (state.hasFocus && enabled) {
                startInputSession(
                    controller,
                    state,
                    selectionState,
                    scroller,
                    offsetMapping
                )
            } else {
                // This branch is also reached when focus is gained on a disabled field.
                endInputSession(state)
            }

            if (cause.isFocused) {
                val textLayoutState = state.layoutResult
                if (textLayoutState != null) {
                    scope.launch {
                        val layoutData = state.textDelegate
                        val delegate = textLayoutState.value
                        // max is the larger end of the selection whatever its direction, so for 2
                        // to 7 or 7 to 2 the rect is taken at 7.
                        val cursorOffset = selectionState.selection.max
                        val transformedOffset = offsetMapping.originalToTransformed(cursorOffset)

                        // An offset inside the text uses that character's box; offset 0 reaches
                        // the second branch only when the text is empty, since any non-empty text
                        // takes the first.
                        val cursorRect = when {
                            transformedOffset < delegate.layoutInput.text.text.length -> {
                                delegate.getBoundingBox(transformedOffset)
                            }
                            transformedOffset == 0 -> {
                                // Empty text: a one-unit-wide rect as tall as a line of default text.
                                val defaultSize = computeSizeForDefaultText(
                                    layoutData.style,
                                    layoutData.density,
                                    layoutData.fontFamilyResolver
                                )
                                val height = defaultSize.height.toFloat()
                                Rect(0f, 0f, 1f, height)
                            }
                            else -> {
                                // Here the offset equals the text length, so the cursor sits after
                                // the last character and that character's box is used; with "abc"
                                // and offset 3 that is index 2.
                                delegate.getBoundingBox(transformedOffset - 1)
                            }
                        }

                        collector.bringIntoView(cursorRect)
                    }
                }
            }

            if (!cause.isFocused) {
                pointerInput.deselect(null)
            }
        }
    }
}
