/*
 * Keeps a sprint-or-break countdown and focus music running in a foreground service. Screens send
 * actions through the companion helpers, and each helper starts the service with an intent.
 * onStartCommand updates the shared state flow, and every command ends in publish. run launches a
 * FocusTickerJob on the main-thread scope, and finish cancels it. Bound screens read the same
 * state and fields through LocalBinder.
 */
package com.solribex.torlevex.focus

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.torlevex.history.SprintHistory
import com.solribex.torlevex.R
import focustimer.FocusState
import focustimer.FocusTickerJob
import focustimer.MusicStorage
import focustimer.Track
import focustimer.serviceUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Runs the sprint countdown (FocusTickerJob) and the focus music, driven by the intents its
 * companion sends; bound screens read [state] through [LocalBinder].
 */
class FocusService : Service() {
    /**
     * Works only within the same process: it hands out the service object itself.
     */
    inner class LocalBinder : Binder() {
        val service: FocusService get() = this@FocusService
    }

    val state = MutableStateFlow(FocusState())
    /** When the running countdown reaches zero. */
    var endTimeMillis = 0L
    /** The playlist as the screen shows it; PLAY indexes into it. */
    var tracks: List<Track> = emptyList()
    /**
     * Main-thread scope for the ticker; it is cancelled in onDestroy.
     */
    private val scope: CoroutineScope = MainScope()
    private var ticker: Job? = null
    private var player: MediaPlayer? = null
    /**
     * Lazy because the service has no base context yet while its fields are being initialized.
     */
    private val storage by lazy { MusicStorage(this) }
    // The chosen sprint length, restored by reset and skip after a break.
    private var sprintSec = FocusState().totalSec

    override fun onCreate() {
        super.onCreate()
        getSystemService(NotificationManager::class.java)
            ?.createNotificationChannel(NotificationChannel("focus", "Focus", NotificationManager.IMPORTANCE_LOW))
    }

    override fun onBind(intent: Intent) = LocalBinder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent matches no branch and only republishes.
        when (intent?.action) {
            "START" -> {
                // Minutes default to 20 when the extra is absent. For example, 25 minutes gives
                // 1500 seconds, which reset and skip later restore.
                sprintSec = intent.getIntExtra("minutes", 20) * 60
                state.update { it.copy(totalSec = sprintSec, remainingSec = sprintSec, finished = false, onBreak = false) }
                run()
            }
            "PAUSE" -> { ticker?.cancel(); state.update { it.copy(running = false) } }
            "RESUME" -> run()
            "START_BREAK" -> {
                // Breaks are fixed at 300 seconds and leave sprintSec untouched.
                state.update { it.copy(totalSec = 5 * 60, remainingSec = 5 * 60, finished = false, onBreak = true) }
                run()
            }
            "RESET", "SKIP_BREAK" -> {
                // finish(false) stops the ticker and clears finished without recording a sprint.
                finish(false)
                state.update { it.copy(totalSec = sprintSec, remainingSec = sprintSec, onBreak = false) }
            }
            "PLAY" -> tracks.getOrNull(intent.getIntExtra("index", 0))?.let { play(it, intent.getBooleanExtra("stream", false)) }
            "STOP_MUSIC" -> stopMusic()
        }
        // This call is needed on every command. A service started with startForegroundService must
        // call startForeground promptly, and publish does so.
        publish()
        // If the system kills the service, it is not restarted with a null intent.
        return START_NOT_STICKY
    }

    private fun run() {
        // Derived from the time left, so RESUME after PAUSE continues where it stopped. For
        // example, 600 seconds left gives now + 600,000 ms.
        endTimeMillis = System.currentTimeMillis() + state.value.remainingSec * 1000L
        state.update { it.copy(running = true) }
        // Cancelling first keeps at most one ticker running, for example when START arrives while
        // one is already running.
        ticker?.cancel()
        ticker = scope.launch { FocusTickerJob(this@FocusService).run() }
    }

    /** Ends the countdown; a completed sprint (not a break) is recorded in the history. */
    fun finish(completed: Boolean) {
        ticker?.cancel()
        state.update { it.copy(running = false, finished = completed) }
        // Stamped with the finishing time. An interrupted sprint (completed false) or a finished
        // break is not recorded.
        if (completed && !state.value.onBreak) SprintHistory.getInstance(this).record(System.currentTimeMillis())
        publish()
    }

    /** Shows the countdown and the track in the ongoing notification while either runs. */
    fun publish() {
        val s = state.value
        // 125 seconds left reads "2:05"; the track title is appended only while the track is
        // playing.
        val text = "%d:%02d".format(s.remainingSec / 60, s.remainingSec % 60) +
            (s.track?.takeIf { s.playing }?.let { " · ${it.title}" } ?: "")
        startForeground(2, NotificationCompat.Builder(this, "focus").setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(if (s.onBreak) "Break" else "Sprint").setContentText(text).setOngoing(true).setSilent(true).build())
        if (!s.running && !s.playing) stopForeground(STOP_FOREGROUND_REMOVE)
    }

    // Plays the downloaded file, or streams it from the service when asked or not downloaded.
    private fun play(track: Track, stream: Boolean) {
        stopMusic()
        state.update { it.copy(track = track, error = null) }
        val failed = { state.update { it.copy(playing = false, error = "Can't play ${track.title}") } }
        player = MediaPlayer().apply {
            isLooping = track.loop
            // prepareAsync returns at once, so playback starts here, once preparation completes.
            setOnPreparedListener { start(); state.update { it.copy(playing = true) }; publish() }
            setOnCompletionListener { state.update { it.copy(playing = false) }; publish() }
            // Returning true marks the error as handled, so the completion listener does not also
            // run.
            setOnErrorListener { _, _, _ -> failed(); publish(); true }
            // setDataSource and prepareAsync can throw. That case is reported through failed, just
            // like a later player error.
            runCatching {
                val file = storage.trackFile(track)
                setDataSource(if (stream || !file.exists()) serviceUrl(track.file) else file.path)
                prepareAsync()
            }.onFailure { failed() }
        }
    }

    private fun stopMusic() {
        player?.release()
        player = null
        state.update { it.copy(track = null, playing = false) }
    }

    override fun onDestroy() {
        stopMusic()
        // Stops the ticker along with any other coroutine in scope.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Every helper goes through here, so each action is delivered with startForegroundService,
         * which starts the service if it is not already running.
         */
        private fun send(context: Context, action: String, extras: Intent.() -> Unit = {}) =
            ContextCompat.startForegroundService(context, Intent(context, FocusService::class.java).setAction(action).apply(extras))

        fun start(context: Context, minutes: Int) = send(context, "START") { putExtra("minutes", minutes) }
        fun pause(context: Context) = send(context, "PAUSE")
        fun resume(context: Context) = send(context, "RESUME")
        fun reset(context: Context) = send(context, "RESET")
        fun startBreak(context: Context) = send(context, "START_BREAK")
        fun skipBreak(context: Context) = send(context, "SKIP_BREAK")
        fun playTrack(context: Context, index: Int, stream: Boolean) =
            send(context, "PLAY") { putExtra("index", index).putExtra("stream", stream) }
        fun stopMusic(context: Context) = send(context, "STOP_MUSIC")
    }
}
