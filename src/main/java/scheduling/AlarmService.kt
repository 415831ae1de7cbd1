package scheduling

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.torlevex.calendar.CalendarRepository
import app.torlevex.calendar.PreferencesHolder
import com.solribex.torlevex.alarm.AlarmReceiver
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId

/**
 * The notification channels and every alarm of the app: a FIRE per upcoming event of the watched
 * calendar (request code 4 * id + 102, kept in "scheduledCodes"), the hourly SELF_CHECK that
 * rebuilds them, and the INBOX_NAG each morning at 9.
 */
object AlarmService {
    private const val FIRE = "com.solribex.torlevex.FIRE"

    fun setUp(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel("alarms", "Alarms", NotificationManager.IMPORTANCE_HIGH))
        manager.createNotificationChannel(NotificationChannel("reminders", "Reminders", NotificationManager.IMPORTANCE_DEFAULT))
    }

    fun scheduleAll(context: Context) {
        val holder = PreferencesHolder(context)
        val now = System.currentTimeMillis()
        val events = CalendarRepository(context).querySchedule(holder, now).flatMap { it.events }.filter { it.beginMillis > now }
        val codes = events.map { fire(context, it.id, it.label, it.beginMillis, it.beginMillis).toString() }.toSet()
        // Events gone from the watched calendar (or moved into the past) lose their alarms.
        for (code in holder.prefs.getStringSet("scheduledCodes", emptySet())!! - codes) {
            PendingIntent.getBroadcast(context, code.toInt(), Intent(context, AlarmReceiver::class.java).setAction(FIRE),
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)?.let { alarms(context).cancel(it); it.cancel() }
        }
        holder.prefs.edit().putStringSet("scheduledCodes", codes).apply()
        set(context, "com.solribex.torlevex.SELF_CHECK", 100, now + AlarmManager.INTERVAL_HOUR)
        scheduleInboxNag(context)
    }

    /** The next nag, at 9 in the morning: rescheduling it on the same day keeps the same time. */
    fun scheduleInboxNag(context: Context) {
        val now = System.currentTimeMillis()
        val nine = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).with(LocalTime.of(9, 0))
        val at = if (nine.toInstant().toEpochMilli() > now) nine else nine.plusDays(1)
        set(context, "com.solribex.torlevex.INBOX_NAG", 101, at.toInstant().toEpochMilli())
    }

    /** Sets the exact FIRE alarm of an event at [at] (its begin, or later when snoozed); returns its request code. */
    fun fire(context: Context, eventId: Long, title: String, begin: Long, at: Long): Int {
        val code = (4 * eventId + 102).toInt()
        val intent = Intent(context, AlarmReceiver::class.java).setAction(FIRE)
            .putExtra("eventId", eventId).putExtra("title", title).putExtra("begin", begin)
        alarms(context).setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at,
            PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        return code
    }

    private fun set(context: Context, action: String, code: Int, at: Long) =
        alarms(context).set(AlarmManager.RTC_WAKEUP, at, PendingIntent.getBroadcast(context, code,
            Intent(context, AlarmReceiver::class.java).setAction(action), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

    private fun alarms(context: Context) = context.getSystemService(AlarmManager::class.java)!!
}
