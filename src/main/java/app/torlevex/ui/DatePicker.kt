package app.torlevex.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.text.format.DateFormat
import java.time.LocalDate
import java.time.LocalTime

/**
 * Asks for a date, starting at [start], then for a time: OK hands on the date and time
 * ([TimeSetHandler]), "Date only" the date alone ([DateClickHandler]).
 */
fun showDatePicker(context: Context, start: LocalDate, onPicked: (LocalDate, LocalTime?) -> Unit) {
    DatePickerDialog(context, { _, year, month, day ->
        val date = LocalDate.of(year, month + 1, day)
        TimePickerDialog(context, TimeSetHandler(onPicked, date), 9, 0, DateFormat.is24HourFormat(context)).apply {
            setButton(DialogInterface.BUTTON_NEUTRAL, "Date only", DateClickHandler(onPicked, date))
        }.show()
    }, start.year, start.monthValue - 1, start.dayOfMonth).show()
}
