/*
 * Loads the track list off the main thread. On success it publishes the list, deletes cached files
 * that no track names and clears the error. If loadTracks returns null, an error is set only when
 * no tracks are already shown.
 */
package app.torlevex.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import focustimer.MusicStorage
import focustimer.Track
import focustimer.loadTracks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun syncTracks(
    context: Context,
    repository: MusicStorage,
    loadingState: MutableState<Boolean>,
    tracksState: MutableState<List<Track>>,
    errorState: MutableState<String?>,
) {
    loadingState.value = context.hasInternetConnection()
    val loaded = withContext(Dispatchers.IO) { context.loadTracks() }
    if (loaded != null) {
        tracksState.value = loaded
        // Remove cached files that no longer belong to any track
        val keep = loaded.map { it.file }.toSet()
        // A null directory listing leaves the cache untouched.
        repository.musicDir.listFiles()?.filter { it.name !in keep }?.forEach { it.delete() }
        errorState.value = null
    } else if (tracksState.value.isEmpty()) {
        errorState.value = "Music unavailable, check connection."
    }
}
