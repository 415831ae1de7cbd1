/*
 * Turns the picked hour and minute into a LocalTime and passes it with the stored date to the
 * callback; a null date throws at the !! check.
 */
package app.torlevex.ui

import android.app.TimePickerDialog
import android.widget.TimePicker

import java.time.LocalDate
import java.time.LocalTime

class TimeSetHandler(
    private val callback: (LocalDate, LocalTime?) -> Any?,
    private val date: LocalDate?,
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        val selectedDate = date!!
        val time = LocalTime.of(hourOfDay, minute)
        callback.invoke(selectedDate, time)
    }
}
