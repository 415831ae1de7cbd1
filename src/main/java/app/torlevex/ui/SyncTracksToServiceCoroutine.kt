/*
 * Pushes the current track list into the bound FocusService; it does nothing while no binder is
 * held and never actually suspends.
 */
package app.torlevex.ui

import androidx.compose.runtime.MutableState
import com.solribex.torlevex.focus.FocusService
import focustimer.Track

suspend fun syncTracksToService(serviceState: MutableState<FocusService.LocalBinder?>, tracksState: MutableState<List<Track>>) {
    serviceState.value?.let { binder ->
        binder.service.tracks = tracksState.value
    }
}
