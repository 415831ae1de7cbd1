/*
 * Connects the UI to FocusService by sharing two state holders. On connect it gives the service
 * the current track list and publishes the binder; on disconnect it clears the binder, so null
 * means unbound.
 */
package app.torlevex.ui

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import androidx.compose.runtime.MutableState
import com.solribex.torlevex.focus.FocusService
import focustimer.Track

class FocusServiceConnection(
    private val tracksState: MutableState<List<Track>>,
    private val boundServiceState: MutableState<FocusService.LocalBinder?>,
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        val serviceBinder = binder as FocusService.LocalBinder
        // Set before the binder is published, so code that reads the binder finds the tracks
        // already there.
        serviceBinder.service.tracks = tracksState.value
        boundServiceState.value = serviceBinder
    }

    override fun onServiceDisconnected(name: ComponentName) {
        boundServiceState.value = null
    }
}
