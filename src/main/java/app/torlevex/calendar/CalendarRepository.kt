package app.torlevex.calendar

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import app.torlevex.account.AccountService
import app.torlevex.data.CalendarRef
import app.torlevex.ui.DateFormats
import app.torlevex.ui.DaySection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The watched calendar in the system calendar provider: a local calendar the app makes, whose
 * upcoming events are the schedule and take the events the app writes.
 */
class CalendarRepository(private val context: Context) {
    private val resolver = context.contentResolver

    fun isGranted(): Boolean = listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        .all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    /** Events of the watched calendar that end after [nowMillis], by start, grouped by their day in the device zone. */
    fun querySchedule(prefs: PreferencesHolder, nowMillis: Long): List<DaySection> {
        val calendarId = prefs.prefs.getLong("watchedCalendarId", -1L)
        if (calendarId == -1L || !isGranted()) return emptyList()
        val zone = ZoneId.systemDefault()
        val refs = resolver.query(
            Events.CONTENT_URI, arrayOf(Events._ID, Events.TITLE, Events.DTSTART, Events.DTEND),
            "${Events.CALENDAR_ID} = ? AND ${Events.DTEND} > ?", arrayOf("$calendarId", "$nowMillis"), "${Events.DTSTART} ASC",
        )?.use { c ->
            generateSequence { if (c.moveToNext()) CalendarRef(c.getLong(0), c.getString(1).orEmpty(), c.getLong(2), c.getLong(3)) else null }.toList()
        }.orEmpty()
        return refs.groupBy { Instant.ofEpochMilli(it.beginMillis).atZone(zone).toLocalDate() }.map { (day, events) -> DaySection(day, events) }
    }

    /** Reads the due items of the saved key from the service into the watched calendar; the answer is the snackbar's message. */
    suspend fun resync(prefs: PreferencesHolder, zone: ZoneId): String {
        if (!isGranted()) return "Calendar access is needed to sync."
        val result = AccountService.load(context, key = prefs.prefs.getString("apiKey", null).orEmpty())
        val body = result.body ?: return result.error.orEmpty()
        return withContext(Dispatchers.IO) {
            runCatching {
                val items = JSONObject(body).getJSONArray("items")
                var added = 0
                for (i in 0 until items.length()) {
                    val item = items.getJSONObject(i)
                    // "due" is epoch millis, or an ISO local date-time in the zone such as "2025-06-10T15:00".
                    val due = item.get("due").let { if (it is Number) Instant.ofEpochMilli(it.toLong()).atZone(zone) else LocalDateTime.parse(it as String).atZone(zone) }
                    val title = item.getString("title")
                    val watchedId = prefs.prefs.getLong("watchedCalendarId", -1L)
                    // An item already in the calendar (same title and start) is not added twice.
                    if (exists(watchedId, title, due.toInstant().toEpochMilli())) continue
                    ensureWatchedCalendar(watchedId, title, "", due.toLocalDate(), due.toLocalTime(), zone)
                    added++
                }
                added
            }.fold({ "Synced $it new due item${if (it == 1) "" else "s"}." }, { "The service's due items can't be read." })
        }
    }

    suspend fun insertEvent(prefs: PreferencesHolder, title: String, start: LocalDateTime, end: LocalDateTime, zone: ZoneId): String {
        if (!isGranted()) return "Calendar access is needed to add events."
        withContext(Dispatchers.IO) {
            addEvent(watchedCalendar(prefs.prefs.getLong("watchedCalendarId", -1L), prefs.prefs), title, null, start.atZone(zone), end.atZone(zone))
        }
        return "Added \"$title\" on ${start.format(DateFormats.date)}."
    }

    /**
     * Makes sure the watched calendar exists, adds the event (an hour from [date] at [time] in
     * [zone]) to it and returns the calendar's id.
     */
    suspend fun ensureWatchedCalendar(watchedId: Long, title: String, description: String, date: LocalDate, time: LocalTime, zone: ZoneId): Long {
        val calendarId = watchedCalendar(watchedId, PreferencesHolder(context).prefs)
        val start = date.atTime(time).atZone(zone)
        addEvent(calendarId, title, description, start, start.plusHours(1))
        return calendarId
    }

    /** [watchedId] while that calendar exists; else a new local calendar, stored as "watchedCalendarId". */
    private fun watchedCalendar(watchedId: Long, prefs: SharedPreferences): Long {
        resolver.query(ContentUris.withAppendedId(Calendars.CONTENT_URI, watchedId), arrayOf(Calendars._ID), null, null, null)
            ?.use { if (it.count > 0) return watchedId }
        // Only a sync adapter may create a calendar; a local account needs no real one.
        val uri = Calendars.CONTENT_URI.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT)
            .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build()
        val values = ContentValues().apply {
            put(Calendars.ACCOUNT_NAME, ACCOUNT)
            put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(Calendars.NAME, ACCOUNT)
            put(Calendars.CALENDAR_DISPLAY_NAME, "Torlevex")
            put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
            put(Calendars.OWNER_ACCOUNT, ACCOUNT)
        }
        val id = ContentUris.parseId(resolver.insert(uri, values)!!)
        prefs.edit().putLong("watchedCalendarId", id).apply()
        return id
    }

    private fun addEvent(calendarId: Long, title: String, description: String?, start: ZonedDateTime, end: ZonedDateTime) {
        resolver.insert(Events.CONTENT_URI, ContentValues().apply {
            put(Events.CALENDAR_ID, calendarId)
            put(Events.TITLE, title)
            put(Events.DESCRIPTION, description)
            put(Events.DTSTART, start.toInstant().toEpochMilli())
            put(Events.DTEND, end.toInstant().toEpochMilli())
            put(Events.EVENT_TIMEZONE, start.zone.id)
        })
    }

    private fun exists(calendarId: Long, title: String, startMillis: Long): Boolean = resolver.query(
        Events.CONTENT_URI, arrayOf(Events._ID), "${Events.CALENDAR_ID} = ? AND ${Events.TITLE} = ? AND ${Events.DTSTART} = ?",
        arrayOf("$calendarId", title, "$startMillis"), null,
    )?.use { it.count > 0 } == true

    private companion object {
        const val ACCOUNT = "torlevex"
    }
}
