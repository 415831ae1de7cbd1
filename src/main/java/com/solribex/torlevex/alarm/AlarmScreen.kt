/*
 * Draws the alarm's full-screen content, and its two buttons act directly. Both buttons end by
 * finishing the hosting Activity, so context must be that Activity or the cast throws.
 */
package com.solribex.torlevex.alarm

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.torlevex.ui.ButtonLabels
import java.text.DateFormat
import java.util.Date
import scheduling.AlarmService

/**
 * The alarm's face in [AlarmActivity]: title, due time, Dismiss (closes, which stops the tone, and
 * clears the notification) and Snooze 30 min (fires again 30 minutes from now, then closes).
 */
@Composable
fun AlarmScreen(title: String, context: Context, beginMillis: Long, eventId: Long) {
    // Formatted in the device's default locale and time zone, with a medium date and a short time.
    val due = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(beginMillis))
    Column(Modifier.fillMaxSize().padding(24.dp), Arrangement.spacedBy(16.dp, Alignment.CenterVertically), Alignment.CenterHorizontally) {
        Text(title, style = MaterialTheme.typography.headlineMedium)
        Text("Due $due")
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // The notification id is eventId modulo 100,000 plus 1,000. For example, eventId
            // 123456 gives 23456 + 1000 = 24456.
            Button(onClick = {
                // AlarmReceiver's notification id for this event.
                context.getSystemService(NotificationManager::class.java)!!.cancel((eventId % 100_000 + 1000).toInt())
                (context as Activity).finish()
            }) { ButtonLabels(24)(this) }
            // Snooze keeps beginMillis, so the rescheduled alarm still shows the original due
            // time. Only the firing time moves, to now plus 1,800,000 ms.
            OutlinedButton(onClick = {
                AlarmService.fire(context, eventId, title, beginMillis, System.currentTimeMillis() + 30 * 60_000L)
                (context as Activity).finish()
            }) { ButtonLabels(25)(this) }
        }
    }
}
