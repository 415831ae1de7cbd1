package app.torlevex.ui

import app.torlevex.calendar.CalendarRepository
import app.torlevex.calendar.PreferencesHolder
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

/**
 * Hands the stored watched calendar id and the event details to the repository
 * and returns the id it reports.
 */
class WatchedCalendarLookup(
    private val repository: CalendarRepository,
    private val settings: PreferencesHolder,
    private val accountName: String,
    private val startDate: LocalDate,
    private val startTime: LocalTime,
    private val zoneId: ZoneId?,
) {

    /**
     * A missing stored id reads as -1L, and that value goes to the repository unchanged. zoneId
     * must be non-null by now, or the !! throws before the repository is called.
     */
    suspend operator fun invoke(): Long {
        val watchedId = settings.prefs.getLong("watchedCalendarId", -1L)
        return repository.ensureWatchedCalendar(
            watchedId, accountName, "", startDate, startTime, zoneId!!,
        )
    }
}
