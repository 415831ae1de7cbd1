package app.torlevex.ui

import androidx.compose.runtime.MutableState
import focustimer.MusicStorage
import focustimer.Track
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

suspend fun downloadTrack(
    downloads: MutableMap<String, Float>,
    track: Track,
    repository: MusicStorage,
    errorState: MutableState<String?>,
    completedCount: MutableState<Int>,
) {
    // Failures are reported by track title instead of thrown; a cancelled download reports none.
    runCatching { repository.trackFile(track) { pct -> downloads[track.file] = pct } }
        .onFailure { if (it !is CancellationException) errorState.value = "Download failed: ${track.title}" }
    // Runs on success and failure alike, so the progress entry always clears. The count advances
    // unless the download was cancelled, which stops here.
    downloads.remove(track.file)
    currentCoroutineContext().ensureActive()
    completedCount.value++
}
