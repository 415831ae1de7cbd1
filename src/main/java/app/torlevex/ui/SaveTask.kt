package app.torlevex.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.torlevex.calendar.CalendarRepository
import app.torlevex.calendar.PreferencesHolder
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import stubs.SnackbarSink
import tasks.TaskStore

/**
 * Gives an inbox item its picked date (and time): puts the event into the watched calendar, then
 * takes the item out of the inbox and reschedules the alarms. A failure reaches [navigator]'s
 * snackbar; [pendingState] is true while it saves.
 */
class SaveTask(
    private val title: String,
    private val taskStore: TaskStore,
    private val settings: CalendarRepository,
    private val notifier: PreferencesHolder,
    private val zone: ZoneId,
    private val scheduler: () -> Unit,
    private val pendingState: MutableState<Boolean>,
    private val navigator: SnackbarSink,
) : (LocalDate, LocalTime?) -> Unit {
    override fun invoke(date: LocalDate, time: LocalTime?) {
        pendingState.value = true
        navigator.scope.launch {
            // A date alone starts at the beginning of that day.
            WatchedCalendarSyncJob(
                settings, notifier, title, date, time ?: LocalTime.MIDNIGHT, zone,
                { taskStore.removeByTitle(title); scheduler() }, mutableStateOf(0), navigator,
            ).run()
            pendingState.value = false
        }
    }
}
