package app.torlevex.suggest

import android.content.Context
import app.dateparse.DateParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.ChronoUnit

/** An event to confirm before it is written: the spoken title and an hour from [start]. */
data class Proposal(val title: String, val start: LocalDateTime, val end: LocalDateTime)

/**
 * Proposes the event a spoken [transcript] asks for, on the date [DateParser] finds in it, at 9:00
 * (or the next full hour when that has passed). A transcript with no date goes to the inbox, and
 * gives null.
 */
suspend fun requestProposal(context: Context, transcript: String): Proposal? {
    val now = LocalDateTime.now()
    val title = transcript.trim()
    val date = DateParser.parseDate(title, now.toLocalDate())
    if (date == null) {
        withContext(Dispatchers.IO) { data.Repository.get(context).add(title, null) }
        return null
    }
    val nine = date.atTime(LocalTime.of(9, 0))
    val start = if (nine.isAfter(now)) nine else now.truncatedTo(ChronoUnit.HOURS).plusHours(1)
    return Proposal(title, start, start.plusHours(1))
}
