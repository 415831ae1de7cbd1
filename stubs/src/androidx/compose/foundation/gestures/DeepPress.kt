// Stand-in for isDeepPress of Compose foundation's TapGestureDetector.android.kt, which the served
// Compose 1.7.6 lacks: whether an event is a deep press, which ends a wait for a long press early.
package androidx.compose.foundation.gestures

import android.view.MotionEvent
import androidx.compose.ui.input.pointer.PointerEvent

internal val PointerEvent.isDeepPress: Boolean
    get() = motionEvent?.classification == MotionEvent.CLASSIFICATION_DEEP_PRESS
