/*
 * Assembles a text field by hand from LegacyTextFieldState and the focus, layout and tap handlers,
 * then checks that one tap focuses it and places the cursor. The composition captures the state
 * and focus manager for the test, updates the state each pass and routes value changes back into
 * the local value. The modifier chain wires focus changes to SelectionChangeHandler, positioning
 * to LayoutChangeHandler and taps to TapHandler, while onTextLayout keeps the layout result the
 * tap needs. After a real touch down and up, the test checks focus, input session, cursor offset
 * and handle state, then clears focus and expects the session to end.
 */
package editor

import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.TextDelegate
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.currentRecomposeScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.*
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextFieldHandlersTest {
    @Test fun tapFocusesTheFieldAndPlacesTheCursorThere() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val text = AnnotatedString("hello world")
        var value = TextFieldValue(text)
        // Assigned inside setContent; the looper must be idled before the test reads these.
        lateinit var state: LegacyTextFieldState
        lateinit var focusManager: FocusManager
        // a text field joined from the handlers, as Compose's own core text field joins its ones
        activity.setContent {
            val density = LocalDensity.current
            val fonts = LocalFontFamilyResolver.current
            val scope = currentRecomposeScope
            val keyboard = LocalSoftwareKeyboardController.current
            // Remembered so one state survives recomposition; the scope and keyboard controller
            // come from this composition.
            state = remember { LegacyTextFieldState(TextDelegate(text, TextStyle.Default, density = density, fontFamilyResolver = fonts), scope, keyboard) }
            focusManager = LocalFocusManager.current
            // The value callback writes each edit back into value, which the assertions read.
            state.update(text, text, TextStyle.Default, true, density, fonts, { value = it }, KeyboardActions.Default, focusManager, Color.Blue)
            // Reset on each composition with the current value and session.
            state.processor.reset(value, state.inputSession)
            val focus = remember { FocusRequester() }
            val manager = remember { TextFieldSelectionManager() }
            val mapping = OffsetMapping.Identity
            BasicText(
                text,
                Modifier.focusRequester(focus)
                    .onFocusChanged(SelectionChangeHandler(state, true, LocalTextInputService.current!!, value, ImeOptions.Default, mapping, manager, rememberCoroutineScope(), remember { BringIntoViewRequester() }))
                    .focusable()
                    .onGloballyPositioned { state.layoutResult?.decorationBoxCoordinates = it }
                    .onGloballyPositioned(LayoutChangeHandler(state, true, LocalWindowInfo.current, manager, value, mapping))
                    .pointerInput(Unit) { detectTapGestures(onTap = TapHandler(state, focus, true, manager, mapping)) },
                onTextLayout = { state.layoutResult = TextLayoutResultProxy(it) }
            )
        }
        // Runs composition and layout so layoutResult is set before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        // a tap on the boundary after "hello"
        val layout = state.layoutResult!!.value
        // The x of the boundary after "hello", offset 5, at the vertical middle of the text.
        val x = layout.getHorizontalPosition(5, true)
        val y = layout.size.height / 2f
        // The compose view is the first child of the activity's content frame.
        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        // Down at 0 ms and up at 20 ms at one point make a short tap rather than a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(state.hasFocus)
        assertNotNull(state.inputSession)
        // The tap at offset 5 becomes a collapsed selection there.
        assertEquals(TextRange(5), value.selection)
        assertEquals(HandleState.Cursor, state.handleState)
        assertTrue(state.layoutCoordinates!!.isAttached)

        // Clearing focus must close the input session again.
        focusManager.clearFocus()
        assertFalse(state.hasFocus)
        assertNull(state.inputSession)
    }
}
