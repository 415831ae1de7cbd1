// Stand-in for a minified Compose foundation file class: TapGestureDetector.kt
// (androidx.compose.foundation.gestures). Hands on to the real awaitFirstDown.
package p

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import o0.C_2
import o0.k_2
import o0.r_2

object m1_2 {
    /** awaitFirstDown */
    suspend fun b(scope: C_2, requireUnconsumed: Boolean, pass: k_2): r_2 =
        r_2(awaitFirstDown(scope.scope, requireUnconsumed, pass))

    // The pointer scope lets only its own extensions suspend on it; this reaches awaitFirstDown
    // through a reference.
    private val awaitFirstDown: suspend (AwaitPointerEventScope, Boolean, k_2) -> PointerInputChange =
        AwaitPointerEventScope::awaitFirstDown
}
