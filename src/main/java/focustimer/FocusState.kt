/*
 * Timer snapshot holding total and remaining seconds, run, finish and break flags, track, playback
 * and error; the defaults mean an idle twenty minutes.
 */
package focustimer

data class FocusState(
    val totalSec: Int = 20 * 60,
    val remainingSec: Int = 20 * 60,
    val running: Boolean = false,
    val finished: Boolean = false,
    val onBreak: Boolean = false,
    val track: Track? = null,
    val playing: Boolean = false,
    val error: String? = null
)
