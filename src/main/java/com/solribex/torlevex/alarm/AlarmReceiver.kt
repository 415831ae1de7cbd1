/*
 * Handles three broadcast actions after AlarmService.setUp: a fired event alarm, a self-check that
 * reschedules everything, and an inbox nag. A fired alarm removes its request code from the
 * "scheduledCodes" preference set, then posts an ongoing alarm notification whose full-screen and
 * content intents open AlarmActivity with the broadcast's extras. The nag counts unresolved inbox
 * items from Repository and posts a reminder only if there are any.
 */
package com.solribex.torlevex.alarm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.solribex.torlevex.MainActivity
import com.solribex.torlevex.R

import data.Repository

import java.text.DateFormat
import java.util.Date

import scheduling.AlarmService

/**
 * Handles fired alarms, the self-check and the inbox nag.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AlarmService.setUp(context)
        // Actions other than these three are ignored.
        when (intent.action) {
            "com.solribex.torlevex.FIRE" -> handleFire(context, intent)
            "com.solribex.torlevex.SELF_CHECK" -> AlarmService.scheduleAll(context)
            "com.solribex.torlevex.INBOX_NAG" -> handleInboxNag(context)
        }
    }

    private fun handleInboxNag(context: Context) {
        val unresolved = Repository.get(context).inbox.value.size
        // With an empty inbox nothing is posted, but the nag is still rescheduled, so the cycle
        // continues.
        if (unresolved == 0) {
            AlarmService.scheduleInboxNag(context) // nothing left to nag about
            return
        }
        val openApp = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // Fixed id 1 makes each nag replace the previous one. The text pluralises, e.g. 1 gives "1
        // thing" and 3 gives "3 things".
        val n = NotificationCompat.Builder(context, "reminders")
            .setContentTitle("Torlevex inbox")
            .setContentText("$unresolved thing${if (unresolved == 1) "" else "s"} in your inbox need a date.")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentIntent(openApp)
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(1, n)

        // Schedule the next nag.
        AlarmService.scheduleInboxNag(context)
    }

    private fun handleFire(context: Context, intent: Intent) {
        val eventId = intent.getLongExtra("eventId", 0L)
        val title = intent.getStringExtra("title") ?: "Something is due"
        val begin = intent.getLongExtra("begin", 0L)

        // Forget this event's fire request code in the scheduled set.
        val prefs = context.applicationContext
            .getSharedPreferences("torlevex", Context.MODE_PRIVATE)
        // Example: eventId 5 gives 4*5+100+2 = 122, so "122" is removed. Subtracting a code that
        // is absent leaves the set unchanged, and the minus operator builds a new set rather than
        // mutating the returned one.
        val scheduled = prefs.getStringSet("scheduledCodes", emptySet()) ?: emptySet()
        prefs.edit()
            .putStringSet("scheduledCodes", scheduled - (4 * eventId + 100 + 2).toInt().toString())
            .apply()

        val activityIntent = Intent(context, AlarmActivity::class.java).apply {
            // Copies every extra, so AlarmActivity reads the same eventId, title and begin keys.
            putExtras(intent)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // The event id as request code keeps PendingIntents for different events distinct.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent.
        val activityPI = PendingIntent.getActivity(
            context,
            eventId.toInt(),
            activityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        val s = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(begin))
        // The notification id is eventId % 100_000 + 1000, e.g. 123456 gives 24456, so a repeat
        // fire for the same event replaces its notification.
        val notification = NotificationCompat.Builder(context, "alarms")
            .setContentTitle(title)
            .setContentText("Due $s")
            .setSmallIcon(R.drawable.ic_notification)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setFullScreenIntent(activityPI, true)
            .setContentIntent(activityPI)
            .setAutoCancel(false)
            .setOngoing(true)
            .build()

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify((eventId % 100_000 + 1000).toInt(), notification)
    }
}
