/*
 * Summarises today from the same sections the schedule uses. It picks the one section dated today,
 * then shows that section's event count and its first event.
 */
package app.torlevex.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.ZoneId

/** Today's date, how many of today's events are still to come, and the next one. */
@Composable
fun TodaySummary(sections: List<DaySection>, todayMillis: Long, zoneId: ZoneId) {
    val today = Instant.ofEpochMilli(todayMillis).atZone(zoneId).toLocalDate()
    // When no section is dated today the list is empty, so the count reads zero and no Next line
    // appears.
    val events = sections.firstOrNull { it.date == today }?.events.orEmpty()
    Column(Modifier.padding(16.dp)) {
        Text(today.format(dateFormatter), style = MaterialTheme.typography.titleLarge)
        Text(
            when (events.size) {
                0 -> "Nothing left today"
                1 -> "1 event left today"
                else -> "${events.size} events left today"
            },
        )
        events.firstOrNull()?.let { next ->
            Text("Next: ${next.label} at ${Instant.ofEpochMilli(next.beginMillis).atZone(zoneId).format(timeFormatter)}")
        }
    }
}
