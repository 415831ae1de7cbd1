package app.torlevex.data

/** A schedule row: a calendar event's id and title, with its begin and end in epoch millis. */
data class CalendarRef(val id: Long, val label: String, val beginMillis: Long, val endMillis: Long)
