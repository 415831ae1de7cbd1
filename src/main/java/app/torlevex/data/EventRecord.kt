package app.torlevex.data

/** An inbox row: something that still needs a date; [startMillis] is when it was noted. */
data class EventRecord(val id: Long, val title: String, val startMillis: Long, val description: String?)
