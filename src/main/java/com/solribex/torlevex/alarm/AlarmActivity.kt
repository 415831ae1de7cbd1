/*
 * Shows the ringing alarm over the lock screen and turns the display on. It reads the event id,
 * title and start time from the launching intent, starts a looping tone from the default alarm
 * ringtone with alarm usage, and renders AlarmScreen with those values. The player is kept in a
 * field so onDestroy can release it.
 */
package com.solribex.torlevex.alarm

import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import screen.ScreenFlags

/**
 * Full-screen alarm surface. Reached via the full-screen-intent notification that
 * [AlarmReceiver] posts. Plays a looping default alarm tone itself.
 */
class AlarmActivity : ComponentActivity() {

    private var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenFlags.showWhenLocked(this)
        ScreenFlags.turnScreenOn(this)

        // Missing extras fall back to 0 and a generic title, the same defaults AlarmReceiver uses
        // for the extras it forwards here.
        val eventId = intent.getLongExtra("eventId", 0L)
        val title = intent.getStringExtra("title") ?: "Something is due"
        val begin = intent.getLongExtra("begin", 0L)

        // Start alarm tone.
        val player = MediaPlayer().apply {
            // The audio attributes are set before prepare(), the point at which the player is
            // configured for that stream.
            setAudioAttributes(
                android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_ALARM)
                    .build()
            )
            setDataSource(this@AlarmActivity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
            isLooping = true
            // prepare() is synchronous on the main thread and must complete before start().
            prepare()
            start()
        }
        mediaPlayer = player

        setContent {
            AlarmScreen(
                title = title,
                context = this,
                beginMillis = begin,
                eventId = eventId,
            )
        }
    }

    override fun onDestroy() {
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
