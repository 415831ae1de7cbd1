package app.torlevex.ui

import java.time.format.DateTimeFormatter

object DateFormats {
    /** A short day, e.g. "Tue, Jun 10", in the device language. */
    val date: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM d")
}
