/*
 * Renders the day-grouped schedule as one lazy list. Each DaySection gives a header item followed
 * by one item per event, and EventListContent builds the event rows.
 */
package app.torlevex.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.ZoneId

/** The schedule: a header per day, then its events as rows that open the event when tapped. */
@Composable
fun ScheduleList(context: Context, settings: Map<String, *>, sections: List<DaySection>, todayMillis: Long, zoneId: ZoneId) {
    // Today is the calendar date of todayMillis in zoneId. For example, 23:30 UTC in a zone two
    // hours ahead already counts as the next day.
    val today = Instant.ofEpochMilli(todayMillis).atZone(zoneId).toLocalDate()
    // The empty message is drawn in addition to the list below it, which is still composed but
    // empty.
    if (sections.isEmpty()) {
        // Without a saved key nothing comes in from the service.
        Text(
            if (settings["apiKey"] == null) "Nothing coming up. Save your API key to sync due items." else "Nothing coming up.",
            Modifier.padding(16.dp),
        )
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        // Header keys are the section dates, so sections must have distinct dates, because a lazy
        // list rejects duplicate keys.
        sections.forEach { section ->
            item(key = section.date) {
                Text(
                    if (section.date == today) "Today" else section.date.format(dateFormatter),
                    Modifier.padding(top = 12.dp, bottom = 4.dp),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            val items = section.events
            // The key is MapperLambda(1)'s result. It must be non-null, since the !! throws
            // otherwise, and unique across the whole list, headers included.
            items(items.size, key = { MapperLambda(1)(items[it])!! }, contentType = ListIndexer(1, items)) { index ->
                EventListContent(items, context, zoneId, 1)(this, index, currentComposer, 0)
            }
        }
    }
}
