/*
 * Checks that ScrollNode, attached through a small ModifierNodeElement, responds to a stylus drag
 * past the touch slop: it calls its callback once and the focusable inner box ends up focused. The
 * same drag made with a finger does neither. Each drag builds a fresh activity and sends synthetic
 * down, move and up events straight to the Compose view. It then reads back how many times the
 * callback ran and the last focus state the inner box reported.
 */
package app.input

import android.os.Looper
import android.view.InputDevice
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScrollNodeTest {
    /**
     * update swaps the callback on an existing node instead of making a new one. Because this is a
     * data class, equality on the lambda decides whether Compose calls update or keeps the node as
     * it is.
     */
    private data class Element(val onSlopExceeded: () -> Unit) : ModifierNodeElement<ScrollNode>() {
        override fun create() = ScrollNode(onSlopExceeded)
        override fun update(node: ScrollNode) { node.onSlopExceeded = onSlopExceeded }
    }

    /**
     * Builds one pointer with id 0 at y 10 and the given tool type. Only x and the event time vary
     * between calls, so the move covers 70 px, from x 10 to x 80.
     */
    private fun event(action: Int, x: Float, time: Long, toolType: Int) = MotionEvent.obtain(
        0, time, action, 1,
        arrayOf(MotionEvent.PointerProperties().apply { id = 0; this.toolType = toolType }),
        arrayOf(MotionEvent.PointerCoords().apply { this.x = x; y = 10f }),
        0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0
    )

    /** Drags from x 10 to 80 within 20 ms; gives the callbacks and whether the inner box gained focus. */
    private fun drag(toolType: Int): Pair<Int, Boolean> {
        var calls = 0
        var focused = false
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Box(Modifier.size(200.dp).then(Element { calls++ })) {
                Box(Modifier.fillMaxSize().onFocusChanged { focused = it.isFocused }.focusable())
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The first child of the content frame is the Compose view that setContent added.
        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 0, toolType))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 80f, 10, toolType))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 80f, 20, toolType))
        // Idling again lets focus changes and posted callbacks run before the counters are read.
        shadowOf(Looper.getMainLooper()).idle()
        return calls to focused
    }

    @Test fun stylusPastTheSlopFocusesAndCallsBackAFingerDoesNot() {
        assertEquals(1 to true, drag(MotionEvent.TOOL_TYPE_STYLUS))
        assertEquals(0 to false, drag(MotionEvent.TOOL_TYPE_FINGER))
    }
}
