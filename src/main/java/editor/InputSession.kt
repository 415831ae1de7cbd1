package editor

import androidx.compose.foundation.text.TextFieldDelegate
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/** Tells the open input session where the cursor is, once the field is laid out and placed. */
internal fun notifyFocusedRect(
    state: LegacyTextFieldState,
    value: TextFieldValue,
    offsetMapping: OffsetMapping
) {
    val layout = state.layoutResult ?: return
    val session = state.inputSession ?: return
    val coordinates = state.layoutCoordinates ?: return
    TextFieldDelegate.notifyFocusedRect(
        value, state.textDelegate, layout.value, coordinates, session, state.hasFocus, offsetMapping
    )
}

/** Opens an input session for the field and tells it where the cursor is. */
internal fun startInputSession(
    textInputService: TextInputService,
    state: LegacyTextFieldState,
    value: TextFieldValue,
    imeOptions: ImeOptions,
    offsetMapping: OffsetMapping
) {
    state.inputSession = TextFieldDelegate.onFocus(
        textInputService, value, state.processor, imeOptions, state.onValueChange, state.onImeActionPerformed
    )
    notifyFocusedRect(state, value, offsetMapping)
}

/** Closes the field's input session, if one is open. */
internal fun endInputSession(state: LegacyTextFieldState) {
    state.inputSession?.let { TextFieldDelegate.onBlur(it, state.processor, state.onValueChange) }
    state.inputSession = null
}

/** The size of one line of default text in [style]. */
internal fun computeSizeForDefaultText(
    style: TextStyle,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver
): IntSize = androidx.compose.foundation.text.computeSizeForDefaultText(style, density, fontFamilyResolver)
