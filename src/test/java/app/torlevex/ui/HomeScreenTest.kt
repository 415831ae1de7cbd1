/*
 * Exercises the main screen on a 400 by 900 dp device with calendar access granted. Before
 * Device.setUp is handed the temporary folder, setup writes two due items into a file named after
 * the key good-key. Tests either open MainActivity and drive it through Screen clicks and typing,
 * or call CalendarRepository and requestProposal directly. They cover the day-grouped schedule,
 * speech input and its failures, saving or refusing API keys, the help sheet, grouping by day in
 * the default zone across midnight, resync counts, and proposals made from transcripts.
 */
package app.torlevex.ui

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import android.speech.RecognizerIntent
import app.torlevex.calendar.CalendarRepository
import app.torlevex.calendar.PreferencesHolder
import app.torlevex.suggest.Proposal
import app.torlevex.suggest.requestProposal
import com.solribex.torlevex.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import start.Device
import start.Screen
import java.io.File
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
class HomeScreenTest {
    /**
     * TemporaryFolder gives each test a fresh root, so due files never carry over between tests.
     */
    @get:Rule val folder = TemporaryFolder()
    private val app get() = Device.app
    private val prefs get() = PreferencesHolder(app)
    /**
     * Read once per test instance from the real clock, so schedule tests place their events at
     * least a day ahead of now.
     */
    private val tomorrow = LocalDate.now().plusDays(1)

    @Before fun setUp() {
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        File(folder.root, "due").mkdirs()
        // The two items carry due in both forms the resync test reads back: a local date-time
        // string and a number of epoch milliseconds.
        File(folder.root, "due/good-key.json").writeText("""{"items":[{"title":"Pay rent","due":"2099-01-05T10:00"},{"title":"File taxes","due":4102531200000}]}""")
        Device.setUp(folder.root)
    }

    /**
     * Device.server is nullable, so the stop is skipped when it is null.
     */
    @After fun stopServer() { Device.server?.stop() }

    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Device.settle() }

    private fun add(title: String, date: LocalDate, time: LocalTime) = runBlocking {
        // Reads watchedCalendarId with -1 as the absent value and passes the system zone, so the
        // event starts at the given local date and time here.
        CalendarRepository(app).ensureWatchedCalendar(prefs.prefs.getLong("watchedCalendarId", -1L), title, "", date, time, ZoneId.systemDefault())
    }

    // Background work (IO, the server) takes a few rounds to land on screen.
    private fun shows(activity: Activity, vararg texts: String) =
        (1..40).any { Screen.texts(activity).containsAll(texts.toList()).also { shown -> if (!shown) Device.settle() } }

    private fun submitKey(activity: Activity, key: String) {
        Screen.click(activity, "API key")
        // The key is typed with its surrounding spaces so that the saved value shows the trimming.
        Screen.type(activity, "", key)
        Screen.click(activity, "Save")
    }

    @Test fun scheduleShowsEventsByDayAndARowOpensTheEvent() {
        add("Standup", tomorrow, LocalTime.of(9, 0))
        add("Review", tomorrow.plusDays(1), LocalTime.of(14, 0))
        add("Lunch", tomorrow, LocalTime.of(12, 0))
        val activity = open()
        // Headings and titles must appear in this order: tomorrow's date, its events by start time
        // (9:00 before 12:00, although Lunch was added last), then the next day and Review.
        val expected = listOf(tomorrow.format(dateFormatter), "Standup", "Lunch", tomorrow.plusDays(1).format(dateFormatter), "Review")
        assertEquals(expected, Screen.texts(activity).filter { it in expected })
        Screen.click(activity, "Lunch")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The row opens a view intent on one event's URI: the events content URI followed by a
        // slash and an id.
        assertTrue(opened.dataString!!.startsWith("${CalendarContract.Events.CONTENT_URI}/"))
    }

    @Test fun spokenTranscriptProposesAndConfirmingAddsIt() {
        val activity = open()
        Screen.click(activity, "Speak")
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        // Feeds a single transcript back as the recognizer's result, so no speech service runs.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Dentist tomorrow")))
        // The transcript names a day but no time, and the proposal shows a 9:00 to 10:00 AM slot
        // on that day.
        assertTrue(shows(activity, "${tomorrow.format(DateFormats.date)}, 9:00 AM – 10:00 AM"))
        Screen.click(activity, "Save")
        assertTrue(shows(activity, "Added \"Dentist tomorrow\" on ${tomorrow.format(DateFormats.date)}.", "Dentist tomorrow"))
        // Saving the proposal also leaves at least one alarm scheduled.
        assertTrue(shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.isNotEmpty())
    }

    @Test fun speechThatFailsOrCantStartShowsAToast() {
        val activity = open()
        // Two failures get the same toast: a blank transcript with RESULT_OK, and a cancel with no
        // data.
        for (answer in listOf(Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(" ")), null)) {
            Screen.click(activity, "Speak")
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, if (answer == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, answer)
            Screen.idle()
            assertEquals("Didn't catch that.", ShadowToast.getTextOfLatestToast())
            ShadowToast.reset()
        }
        // With the stub recognizer activity removed, Speak finds no handler and shows the
        // unavailable toast instead of starting an activity.
        shadowOf(app.packageManager).removeActivity(android.content.ComponentName("stubs.speech", "stubs.speech.Recognizer"))
        Screen.click(activity, "Speak")
        assertEquals("Voice input not available on this phone.", ShadowToast.getTextOfLatestToast())
    }

    @Test fun apiKeyIsSavedTrimmedAndSyncsDueItemsOrIsRefused() {
        val activity = open()
        submitKey(activity, "  good-key ")
        assertEquals("good-key", prefs.prefs.getString("apiKey", null))
        assertTrue(shows(activity, "Synced 2 new due items.", "Pay rent", "File taxes"))
        // Runs main-looper work delayed by up to 10 seconds after the first save, before the
        // second key is submitted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        submitKey(activity, "wrong")
        assertTrue(shows(activity, "The service refused that API key. Check it and save it again."))
    }

    @Test fun helpOpensAndCloses() {
        val activity = open()
        Screen.click(activity, "Help")
        assertTrue("How it works" in Screen.texts(activity))
        Screen.click(activity, "Done")
        assertFalse("How it works" in Screen.texts(activity))
    }

    @Test fun scheduleGroupsByDayInTheZoneAcrossMidnight() {
        val saved = TimeZone.getDefault()
        // The default zone is swapped and then restored in finally, so later tests keep the
        // original zone even when an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            // 23:30 and 00:30 in New York fall on one UTC day.
            add("Late", tomorrow, LocalTime.of(23, 30))
            add("Early", tomorrow.plusDays(1), LocalTime.of(0, 30))
            add("Over", tomorrow.minusDays(3), LocalTime.of(10, 0))
            // Querying from now leaves out the event three days back. The rest are grouped by
            // their New York date, so Late and Early land on consecutive days.
            val days = CalendarRepository(app).querySchedule(prefs, System.currentTimeMillis())
            assertEquals(listOf(tomorrow to listOf("Late"), tomorrow.plusDays(1) to listOf("Early")), days.map { it.date to it.events.map { e -> e.label } })
        } finally {
            TimeZone.setDefault(saved)
        }
    }

    @Test fun resyncNeedsTheServiceReadsBothDueFormsAndAddsEachItemOnce() = runBlocking {
        val repository = CalendarRepository(app)
        val zone = ZoneId.of("Europe/Paris")
        app.saveApiKey("good-key")
        assertEquals("Synced 2 new due items.", repository.resync(prefs, zone))
        // The second resync adds nothing, which shows that items already added are recognised and
        // skipped.
        assertEquals("Synced 0 new due items.", repository.resync(prefs, zone))
        val starts = repository.querySchedule(prefs, 0).flatMap { it.events }.map { it.beginMillis }
        // The string due is read in the zone passed to resync. The millisecond due is used as it
        // stands. Starts come back in that order.
        assertEquals(listOf(LocalDateTime.of(2099, 1, 5, 10, 0).atZone(zone).toInstant().toEpochMilli(), 4102531200000), starts)
        prefs.prefs.edit().remove("baseUrl").commit()
        // Without baseUrl in the preferences, resync returns a message instead of failing.
        assertEquals("No service address is set, so there is nothing to sync.", repository.resync(prefs, zone))
    }

    @Test fun proposalTakesTheSpokenDateOrSendsTheTranscriptToTheInbox() = runBlocking {
        val friday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.FRIDAY))
        // The title keeps the transcript trimmed. Friday resolves to the next Friday strictly
        // after today, with a 9:00 to 10:00 slot.
        assertEquals(Proposal("Dentist on Friday", friday.atTime(9, 0), friday.atTime(10, 0)), requestProposal(app, " Dentist on Friday "))
        // With no date in the transcript there is no proposal, and the text is stored in the inbox
        // instead.
        assertNull(requestProposal(app, "Buy milk"))
        assertTrue(data.Repository.get(app).inbox.value.any { it.title == "Buy milk" })
    }
}
