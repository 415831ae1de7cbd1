package app.torlevex.tracks

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import app.torlevex.ui.downloadTrack
import focustimer.MusicStorage
import focustimer.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs the track action buttons' downloads in [scope], keeping each running one's progress by file. */
class TrackController(private val storage: MusicStorage, private val scope: CoroutineScope) {
    private val downloads = mutableStateMapOf<String, Float>()

    /** Downloads [track]; a failure lands in [errorState], and [completedCount] grows either way. */
    fun download(track: Track, errorState: MutableState<String?>, completedCount: MutableState<Int>) {
        scope.launch { downloadTrack(downloads, track, storage, errorState, completedCount) }
    }
}
