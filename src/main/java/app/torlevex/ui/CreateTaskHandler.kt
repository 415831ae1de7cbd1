/*
 * Handles a confirmed title for a new task, and can be passed wherever a (String) -> Unit callback
 * is expected. It closes the creation dialog, then opens a date picker that starts at today's date
 * in the handler's zone. The title and every collaborator it holds are handed to a SaveTask built
 * for that one title.
 */
package app.torlevex.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.torlevex.calendar.CalendarRepository
import app.torlevex.calendar.PreferencesHolder
import java.time.LocalDate
import java.time.ZoneId
import kotlin.jvm.functions.Function1
import stubs.SnackbarSink
import tasks.TaskStore

class CreateTaskHandler(
    val context: Context,
    val zone: ZoneId,
    val dialogVisible: MutableState<Boolean>,
    val taskStore: TaskStore,
    val settings: CalendarRepository,
    val notifier: PreferencesHolder,
    val scheduler: () -> Unit,
    val pendingState: MutableState<Boolean>,
    val navigator: SnackbarSink,
) : Function1<String, Unit> {
    override operator fun invoke(title: String) {
        // The dialog is hidden before the picker opens. The title arrives as the argument, so
        // nothing is read back from the dialog's state.
        dialogVisible.value = false
        // Today comes from the supplied zone rather than the device default. Near midnight this
        // matters, because 23:30 in one zone can already be the next date in another.
        val today = LocalDate.now(zone)
        // Ask for a date starting at today, then save the task with the picked one.
        showDatePicker(
            context,
            today,
            SaveTask(title, taskStore, settings, notifier, zone, scheduler, pendingState, navigator),
        )
    }
}
