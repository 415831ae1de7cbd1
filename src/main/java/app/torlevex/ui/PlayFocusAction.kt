/*
 * Starts FocusService playback as a foreground service. On each invoke it sets playingState to the
 * result of context.hasInternetConnection(), then sends a PLAY intent with trackIndex as "index"
 * if shouldPlay is true or that state is now true.
 */
package app.torlevex.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.solribex.torlevex.focus.FocusService

class PlayFocusAction(
    private val context: Context,
    private val shouldPlay: Boolean,
    private val playingState: MutableState<Boolean>,
    private val trackIndex: Int,
) : () -> Unit {
    override fun invoke() {
        playingState.value = context.hasInternetConnection()
        if (shouldPlay || playingState.value) {
            ContextCompat.startForegroundService(context, Intent(context, FocusService::class.java).setAction("PLAY").putExtra("index", trackIndex))
        }
    }
}
