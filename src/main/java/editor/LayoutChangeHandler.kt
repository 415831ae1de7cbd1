/*
 * Reacts to new layout coordinates for the text field by recording them in the shared
 * LegacyTextFieldState. While the field is enabled, it then refreshes toolbar and handle
 * visibility for the current handle state, reports the focused rect, and sends the latest layout
 * and geometry to the input session. The coordinates are stored first because later steps read
 * them back from state.
 */
package editor

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.isSelectionHandleInVisibleBound
import androidx.compose.foundation.text.selection.visibleBounds
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue

internal class LayoutChangeHandler(
    private val state: LegacyTextFieldState,
    private val enabled: Boolean,
    private val focusState: WindowInfo,
    private val focusRequester: TextFieldSelectionManager,
    private val selection: TextFieldValue,
    private val offsetMapping: OffsetMapping
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        state.layoutCoordinates = coords
        state.layoutResult?.also {
            it.innerTextFieldCoordinates = coords
        }

        if (enabled) {
            when (state.handleState) {
                HandleState.Selection -> {
                    // The toolbar is shown only when the state asks for it and the window has
                    // focus; otherwise it is hidden.
                    if (state.showFloatingToolbar && focusState.isWindowFocused) {
                        focusRequester.showSelectionToolbar()
                    } else {
                        focusRequester.hideSelectionToolbar()
                    }
                    // The argument true checks the start handle and false, below, the end handle;
                    // each handle is shown only while it lies inside the visible bounds.
                    val requested = focusRequester.isSelectionHandleInVisibleBound(true)
                    state.showSelectionHandleStart = requested

                    val freeFocus = focusRequester.isSelectionHandleInVisibleBound(false)
                    state.showSelectionHandleEnd = freeFocus

                    // A collapsed range, such as 4 to 4, shows the cursor handle as well.
                    state.showCursorHandle = selection.selection.collapsed
                }
                HandleState.Cursor -> {
                    state.showCursorHandle = focusRequester.isSelectionHandleInVisibleBound(true)
                }
                else -> {}
            }

            notifyFocusedRect(state, selection, offsetMapping)

            // The session update is skipped when there is no session or no focus, when either set
            // of coordinates is missing, or when the inner coordinates are detached.
            state.layoutResult?.let { layoutState ->
                val handle = state.inputSession ?: return@let
                if (!state.hasFocus) return@let
                val curCoords = layoutState.innerTextFieldCoordinates ?: return@let
                if (!curCoords.isAttached) return@let
                val prevCoords = layoutState.decorationBoxCoordinates ?: return@let

                // Fills the given matrix with the transform from the inner field's local space to
                // root coordinates.
                val boundsProvider: (Matrix) -> Unit = { matrix ->
                    curCoords.findRootCoordinates().transformFrom(curCoords, matrix)
                }
                val start = curCoords.visibleBounds()
                val end = curCoords.localBoundingBoxOf(prevCoords, false)

                // Only reaches the platform while this session is still the open one.
                handle.updateTextLayoutResult(
                    selection,
                    offsetMapping,
                    layoutState.value,
                    boundsProvider,
                    start,
                    end
                )
            }
        }
    }
}
