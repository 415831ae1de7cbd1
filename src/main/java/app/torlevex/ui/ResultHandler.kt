/*
 * Handles one result argument according to kind: download progress for a track, a refresh of a
 * granted flag from the calendar repository, or a speech recognition result. target and callback
 * change meaning with kind and are cast on each call.
 */
package app.torlevex.ui

import android.app.Activity
import android.content.Context
import android.speech.RecognizerIntent
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import app.torlevex.calendar.CalendarRepository
import focustimer.Track

class ResultHandler(
    private val kind: Int,
    private val target: Any,
    private val callback: Any,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 records the percentage under the track's file name, the same key that
                // downloadTrack writes and removes.
                val pct = p1 as Float
                val track = callback as Track
                (target as MutableMap<String, Float>)[track.file] = pct
            }
            1 -> {
                // Kind 1 only casts the argument to a map; the entries are ignored and the flag
                // comes from repo.isGranted().
                p1 as Map<*, *>
                val repo = target as CalendarRepository
                (callback as MutableState<Boolean>).value = repo.isGranted()
            }
            else -> {
                // Any other kind passes a RESULT_OK result with a nonblank first transcript to the
                // callback; otherwise it shows a toast.
                val res = p1 as ActivityResult
                val spoken = if (res.resultCode == Activity.RESULT_OK) {
                    res.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
                } else null
                if (spoken.isNullOrBlank()) {
                    Toast.makeText(target as Context, "Didn't catch that.", Toast.LENGTH_SHORT).show()
                } else {
                    (callback as (String) -> Unit)(spoken)
                }
            }
        }
    }
}
