// Stand-in for a minified Compose foundation file class: TapGestureDetector.android.kt
// (androidx.compose.foundation.gestures), which the served Compose 1.7.6 lacks: whether an event is
// a deep press, which ends a wait for a long press early.
package p

import android.view.MotionEvent
import o0.C_2

object E0_2 {
    /** isDeepPress */
    fun c(event: C_2.Event): Boolean =
        event.event.motionEvent?.classification == MotionEvent.CLASSIFICATION_DEEP_PRESS
}
