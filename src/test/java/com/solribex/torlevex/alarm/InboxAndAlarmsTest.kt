/*
 * Tests dating inbox items, firing and snoozing alarms, rebuilding alarms on boot and self-check,
 * and the inbox reminder. It runs against Robolectric's alarm, notification and media shadows with
 * a stub calendar provider. Setup pins the device clock to the wall clock, grants calendar access,
 * and registers a 60-second default alarm sound so the shadow media player accepts it. Events go
 * into the watched calendar through CalendarRepository. The tests then compare scheduled alarms,
 * their request codes, the scheduledCodes preference and posted notifications with codes computed
 * from each event id.
 */
package com.solribex.torlevex.alarm

import android.Manifest
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Intent
import android.media.RingtoneManager
import android.os.SystemClock
import android.provider.CalendarContract
import app.torlevex.calendar.CalendarRepository
import app.torlevex.calendar.PreferencesHolder
import com.solribex.torlevex.MainActivity
import data.Repository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import scheduling.AlarmService
import start.Device
import start.Screen
import stubs.CalendarProviderStub
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InboxAndAlarmsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    /**
     * scheduledCodes holds request codes as strings, and reads as null when nothing has been
     * stored.
     */
    private val codes get() = PreferencesHolder(app).prefs.getStringSet("scheduledCodes", null)
    /**
     * Request code for an event id: id 3 gives 4 * 3 + 102 = 114.
     */
    private fun code(id: Long) = (4 * id + 102).toInt()
    private fun ms(at: ZonedDateTime) = at.toInstant().toEpochMilli()
    /**
     * Matches alarms by the action of their saved PendingIntent, which is P followed by a short
     * name such as FIRE.
     */
    private fun alarmsFor(action: String) = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.action == "$P$action" }
    /**
     * The broadcast goes to this package only, and settling lets the receiver's work finish before
     * any assertion.
     */
    private fun broadcast(action: String) = app.sendBroadcast(Intent(action).setPackage(app.packageName)).also { Device.settle() }
    /**
     * Querying from time 0 keeps events that start before now in the list.
     */
    private fun events() = CalendarRepository(app).querySchedule(PreferencesHolder(app), 0).flatMap { it.events }

    @Before fun setUp() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the device clock, which the app reads
        Robolectric.setupContentProvider(CalendarProviderStub::class.java, CalendarContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), ShadowMediaPlayer.MediaInfo(60_000, 0))
    }

    /** Puts an event into the watched calendar (made when there is none) and returns its id. */
    private fun event(title: String, begin: ZonedDateTime): Long {
        runBlocking {
            CalendarRepository(app).ensureWatchedCalendar(PreferencesHolder(app).prefs.getLong("watchedCalendarId", -1),
                title, "", begin.toLocalDate(), begin.toLocalTime(), begin.zone)
        }
        // The id is found by title, so titles must be unique within one test.
        return events().first { it.label == title }.id
    }

    @Test fun inboxItemsAreRemovedOrDatedIntoTheWatchedCalendar() {
        listOf("Call the bank", "Renew passport", "Junk").forEach { Repository.get(app).add(it, null) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.idle()
        Screen.click(activity, "Inbox")
        Screen.click(activity, "Remove") // the last card
        val day = LocalDate.now().plusDays(3)
        // Each round dates the last remaining card. Renew passport gets 10:30. Call the bank gets
        // the date alone, through the time picker's neutral button.
        for (time in listOf(LocalTime.of(10, 30), null)) {
            Screen.click(activity, "Date")
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(day.year, day.monthValue - 1, day.dayOfMonth) }
                .getButton(Dialog.BUTTON_POSITIVE).performClick()
            Screen.idle()
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            if (time == null) picker.getButton(Dialog.BUTTON_NEUTRAL).performClick()
            else picker.apply { updateTime(time.hour, time.minute) }.getButton(Dialog.BUTTON_POSITIVE).performClick()
            Device.settle()
        }
        assertEquals(emptyList<Any>(), Repository.get(app).inbox.value)
        // A date alone starts at the beginning of the day.
        val zone = ZoneId.systemDefault()
        assertEquals(listOf("Call the bank" to ms(day.atStartOfDay(zone)), "Renew passport" to ms(day.atTime(10, 30).atZone(zone))),
            events().map { it.label to it.beginMillis })
        // Each dated event has its code recorded as scheduled.
        assertEquals(events().map { "${code(it.id)}" }.toSet(), codes)
    }

    @Test fun alarmFiresFullScreenThenSnoozesOrDismisses() {
        // Whole seconds, so the start read back from the calendar equals ms(begin).
        val begin = ZonedDateTime.now().plusHours(2).withNano(0)
        val id = event("Dentist", begin)
        AlarmService.scheduleAll(app)
        assertEquals(setOf("${code(id)}"), codes)
        val alarm = alarmsFor("FIRE").single()
        // Exactly one FIRE alarm exists: keyed by the event's code and set for the event's start.
        assertEquals(code(id) to ms(begin), shadowOf(alarm.operation).requestCode to alarm.triggerAtTime)

        // The device clock is moved to the start before firing. After firing, the code leaves
        // scheduledCodes.
        SystemClock.setCurrentTimeMillis(ms(begin))
        alarms.fireAlarm(alarm)
        Device.settle()
        assertEquals(emptySet<String>(), codes)
        val shown = posted.single()
        assertEquals("alarms" to "Dentist", shown.channelId to shown.extras.getCharSequence(Notification.EXTRA_TITLE))
        // The full-screen intent opens the alarm activity. The same intent is reused below for the
        // dismiss run.
        val intent = shadowOf(shown.fullScreenIntent).savedIntent
        val snoozed = Robolectric.buildActivity(AlarmActivity::class.java, intent).setup().get()
        Screen.idle()
        val texts = Screen.texts(snoozed)
        assertTrue(texts.containsAll(listOf("Dentist", "Dismiss", "Snooze 30 min")) && texts.any { it.startsWith("Due ") })
        Screen.click(snoozed, "Snooze 30 min")
        val again = alarmsFor("FIRE").single()
        assertEquals(code(id), shadowOf(again.operation).requestCode)
        // Snoozing reschedules under the same code about 30 minutes later, compared within 60000
        // ms rather than exactly.
        assertEquals(ms(begin.plusMinutes(30)).toDouble(), again.triggerAtTime.toDouble(), 60_000.0)
        assertTrue(snoozed.isFinishing)

        val dismissed = Robolectric.buildActivity(AlarmActivity::class.java, intent).setup().get()
        Screen.idle()
        Screen.click(dismissed, "Dismiss")
        // Dismiss finishes the activity and leaves no posted notification.
        assertTrue(dismissed.isFinishing && posted.isEmpty())
    }

    @Test fun bootAndSelfCheckRebuildTheAlarmsAndDropStaleOnes() {
        val first = event("Standup", ZonedDateTime.now().plusHours(1))
        // Boot builds the alarm set from the watched calendar's events.
        broadcast(Intent.ACTION_BOOT_COMPLETED)
        assertEquals(setOf("${code(first)}"), codes)
        // A new watched calendar: the old one's events are gone from the schedule.
        PreferencesHolder(app).prefs.edit().remove("watchedCalendarId").commit()
        val kept = event("Review", ZonedDateTime.now().plusHours(3))
        // The self-check rebuild keeps only Review's code, drops Standup's, and leaves exactly one
        // self-check alarm.
        alarms.fireAlarm(alarmsFor("SELF_CHECK").single())
        Device.settle()
        assertEquals(setOf("${code(kept)}"), codes)
        assertEquals(listOf(code(kept)), alarmsFor("FIRE").map { shadowOf(it.operation).requestCode })
        assertEquals(1, alarmsFor("SELF_CHECK").size)
    }

    @Test fun inboxNagCountsItemsAndIsSilentWhenEmpty() {
        broadcast(P + "INBOX_NAG")
        assertTrue(posted.isEmpty())
        // Even with an empty inbox, the nag posts nothing and schedules itself again within the
        // next day.
        assertTrue(alarmsFor("INBOX_NAG").single().triggerAtTime - System.currentTimeMillis() in 1..AlarmManager.INTERVAL_DAY)
        for ((title, text) in listOf("Call the bank" to "1 thing", "Renew passport" to "2 things")) {
            Repository.get(app).add(title, null)
            broadcast(P + "INBOX_NAG")
            // A single nag notification is posted, and its count follows the inbox: 1 thing, then
            // 2 things.
            val nag = posted.single()
            assertEquals("reminders" to "$text in your inbox need a date.", nag.channelId to nag.extras.getCharSequence(Notification.EXTRA_TEXT))
        }
    }

    /**
     * Action prefix put before short names such as FIRE, SELF_CHECK and INBOX_NAG.
     */
    private companion object { const val P = "com.solribex.torlevex." }
}
