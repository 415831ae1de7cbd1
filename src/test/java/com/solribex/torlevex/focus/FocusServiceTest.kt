/*
 * Drives the focus timer end to end through the real activity and a Robolectric-run FocusService,
 * with a playlist and one track file served from a cache directory. The open helper must run first
 * in each UI test: it writes the served files, registers the service binder, builds the activity
 * and opens the Sprint screen. Each click delivers whatever service intents the click queued and
 * then settles the device, so screen text reflects service state. Time moves by idling the main
 * looper, or by pulling the service's endTimeMillis back so a deadline falls due at once. Sprint
 * counts come from the SprintHistory singleton and are compared before and after.
 */
package com.solribex.torlevex.focus

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.torlevex.history.SprintHistory
import com.solribex.torlevex.MainActivity
import focustimer.MusicStorage
import focustimer.Track
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import start.Device
import start.Screen
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FocusServiceTest {
    /**
     * Read through a getter so each use gets the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by open; it drains every intent the app started and hands each one to the same service
     * controller.
     */
    private lateinit var deliver: () -> Unit
    private lateinit var activity: MainActivity
    /**
     * The history instance may already hold sprints, so tests read this before acting and check
     * only the difference.
     */
    private val sprintsDone get() = SprintHistory.getInstance(app).sprints.value.size
    /**
     * Only waves.ogg is written to the served directory by open, so Rain has no file to download.
     */
    private val json = """{"tracks":[{"title":"Rain","file":"rain.ogg","loop":true},{"title":"Waves","file":"waves.ogg"}]}"""

    // Runs FocusService as the system would (binds get its binder, started intents reach it), on today's clock.
    private fun open(): FocusService {
        // Sets Robolectric's SystemClock to the wall clock so both clocks start at the same
        // moment.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val data = File(app.cacheDir, "server").apply { mkdirs() }
        File(data, "playlist.json").writeText(json)
        // 50,000 bytes, the length the music test expects after a download.
        File(data, "waves.ogg").writeBytes(ByteArray(50_000) { it.toByte() })
        Device.setUp(data)
        val controller = Robolectric.buildService(FocusService::class.java).create()
        // Binding to FocusService from the activity then returns this controller's binder, so the
        // activity and the test share one service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FocusService::class.java), controller.get().onBind(Intent()))
        // generateSequence stops at the first null, when no started intent is left.
        deliver = { generateSequence { shadowOf(app).nextStartedService }.forEach { controller.withIntent(it).startCommand(0, 0) } }
        // Built after the bind is registered so the activity's bind reaches the controller's
        // service.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click("Sprint")
        return controller.get()
    }

    /**
     * The order matters: intents started by the click must reach the service before the screen
     * settles.
     */
    private fun click(text: String) { Screen.click(activity, text); deliver(); Device.settle() }
    private fun texts() = Screen.texts(activity)
    /**
     * Picks the first m:ss text, such as "9:55" or "10:00".
     */
    private fun clock() = texts().first { it.matches(Regex("\\d+:\\d\\d")) }
    /**
     * Gives the texts of the first semantics node that contains title, for example ["Rain", "needs
     * connection"].
     */
    private fun row(title: String) = Screen.nodes(activity).map { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        .first { title in it }
    /**
     * Moves the main looper's clock forward, then lets Compose catch up.
     */
    private fun advance(seconds: Long) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds)); Screen.idle() }

    /**
     * Five seconds into a 10 minute sprint the clock reads 9:55; paused, 30 more seconds leave it
     * unchanged, and after resuming 600 seconds cover the 595 left.
     */
    @Test fun sprintStartsPausesResumesFinishesAndBreaks() {
        open()
        val before = sprintsDone
        click("10 min"); click("Start"); advance(5)
        click("Pause"); val paused = clock(); advance(30)
        assertTrue(paused.startsWith("9:5") && clock() == paused && "Resume" in texts())
        click("Resume"); advance(600)
        assertTrue(texts().containsAll(listOf("0:00", "Sprint complete", "Time for a break?")))
        assertEquals(before + 1, sprintsDone)
        click("Start break"); advance(30)
        assertTrue("Break" in texts() && clock().startsWith("4:"))
        click("Reset")
        assertTrue(texts().containsAll(listOf("10:00", "Start")) && "Break" !in texts())
    }

    @Test fun breakPromptComesBackAfterSkip() {
        val service = open()
        // Pulls the deadline back by exactly the time remaining so one second of looper time ends
        // the sprint.
        fun runOut() { click("Start"); service.endTimeMillis -= service.state.value.remainingSec * 1000L; advance(1) }
        runOut(); click("Skip")
        // After a skip the completion prompt is gone; the second runOut shows it comes back for
        // the next sprint.
        assertTrue("Sprint complete" !in texts() && "20:00" in texts())
        runOut()
        assertTrue("Sprint complete" in texts())
    }

    @Test fun countdownRoundsUpAndFinishesOnce() {
        // Built without an activity, so the START intent is handed straight to onStartCommand.
        val service = Robolectric.buildService(FocusService::class.java).create().get()
        val before = sprintsDone
        service.onStartCommand(Intent("START").putExtra("minutes", 10), 0, 0)
        // Leaves 2,999 ms of the 600,000 ms sprint; the shown seconds round up, so remainingSec is
        // 3 rather than 2.
        service.endTimeMillis -= 600_000 - 2999
        Screen.idle()
        assertEquals(3, service.state.value.remainingSec)
        // Ten seconds run well past the deadline, yet the count must rise by only one.
        advance(10)
        assertTrue(service.state.value.run { remainingSec == 0 && finished && !running })
        assertEquals(before + 1, sprintsDone)
    }

    @Test fun musicFetchedCachedDownloadedPlayedAndDeleted() {
        // Reports a 60,000 ms duration for any source so the shadow player can prepare the track.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val service = open()
        assertTrue(texts().containsAll(listOf("Rain", "Waves")))
        // The fetched playlist is stored verbatim in the "torlevex" preferences under
        // playlistJson.
        assertEquals(json, app.getSharedPreferences("torlevex", 0).getString("playlistJson", null))
        click("Download") // the last one: Waves
        val file = MusicStorage(app).trackFile(service.tracks[1])
        assertEquals(50_000L, file.length())
        click("Waves")
        assertTrue("playing" in texts())
        click("Off")
        assertFalse("playing" in texts())
        // The second click confirms the deletion.
        click("Delete download"); click("Delete")
        assertFalse(file.exists())
    }

    @Test fun downloadReportsProgressAndRefusesNamesOutsideTheMusicDirectory() {
        open()
        val storage = MusicStorage(app)
        val progress = mutableListOf<Float>()
        // The callback receives each progress fraction reported while the file downloads.
        runBlocking { storage.trackFile(Track("Waves", "waves.ogg", false)) { progress += it } }
        // At least two reports, each larger than the last, ending at exactly 1.
        assertTrue(progress.size > 1 && progress.zipWithNext().all { (a, b) -> a < b } && progress.last() == 1f)
        // A name that climbs out of the music directory must fail with IllegalArgumentException
        // and leave no file in the parent directory.
        val refused = runCatching { runBlocking { storage.trackFile(Track("Up", "../up.ogg", false)) {} } }
        assertTrue(refused.exceptionOrNull() is IllegalArgumentException)
        assertFalse(File(storage.musicDir.parentFile, "up.ogg").exists())
    }

    @Test fun offlineShowsTheCachedPlaylistAndMarksTracksNeedingConnection() {
        open()
        // Ten bytes in Waves' file make it count as downloaded, while Rain has none.
        MusicStorage(app).trackFile(Track("Waves", "waves.ogg", false)).writeBytes(ByteArray(10))
        Device.setOnline(false)
        // Leaving and reopening Sprint rebuilds the list under the offline state.
        click("Home"); click("Sprint")
        assertEquals(listOf("Rain", "needs connection"), row("Rain"))
        assertEquals(listOf("Waves"), row("Waves"))
    }
}
