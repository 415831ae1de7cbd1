package app.torlevex.ui

import app.torlevex.data.CalendarRef
import java.time.LocalDate

/** One day of the schedule: the events that start on [date], in order. */
data class DaySection(val date: LocalDate, val events: List<CalendarRef>)
