package app.torlevex.ui

import androidx.compose.runtime.MutableState
import app.torlevex.calendar.CalendarRepository
import app.torlevex.calendar.PreferencesHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import stubs.CalendarAddFailed
import stubs.SnackbarSink

/**
 * Runs [WatchedCalendarLookup] on the IO dispatcher; on success bumps [progress]
 * and calls [onDone], on failure notifies [sink].
 */
class WatchedCalendarSyncJob(
    private val repository: CalendarRepository,
    private val settings: PreferencesHolder,
    private val accountName: String,
    private val startDate: LocalDate,
    private val startTime: LocalTime,
    private val zoneId: ZoneId?,
    private val onDone: () -> Unit,
    private val progress: MutableState<Int>,
    private val sink: SnackbarSink,
) {

    suspend fun run() {
        val lookup = WatchedCalendarLookup(
            repository, settings, accountName, startDate, startTime, zoneId,
        )
        // Any exception lands in result, including one from the !! on a null zone. Cancellation of
        // the IO call is thrown on below, so a cancelled job stops without a failure.
        val result = runCatching { withContext(Dispatchers.IO) { lookup() } }
        // A successful lookup always yields a non-null Long. So success always bumps progress and
        // calls onDone, and failure skips both.
        result.getOrNull()?.let { watchedId ->
            DateFormats.date
            // This runs after withContext returns, back on the caller's dispatcher rather than IO.
            progress.value += 1
            onDone()
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it; sink.show(CalendarAddFailed()) }
    }
}
