package app.torlevex.ui

import androidx.compose.runtime.MutableState
import focustimer.MusicStorage
import focustimer.Track

suspend fun downloadTrack(
    downloads: MutableMap<String, Float>,
    track: Track,
    repository: MusicStorage,
    errorState: MutableState<String?>,
    completedCount: MutableState<Int>,
) {
    // Failures are reported by track title instead of thrown.
    runCatching { repository.trackFile(track) { pct -> downloads[track.file] = pct } }
        .onFailure { errorState.value = "Download failed: ${track.title}" }
    // Runs on success and failure alike, so the progress entry always clears and the count always
    // advances.
    downloads.remove(track.file)
    completedCount.value++
}
