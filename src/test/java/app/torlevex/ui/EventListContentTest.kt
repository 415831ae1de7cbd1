/*
 * Renders the item that EventListContent builds for one inserted row inside a LazyColumn. It
 * checks the title, the line joining the date and the note, and the Remove and Date buttons. Date
 * hands the record to the selection callback, and Remove deletes the row from the DAO's rows.
 */
package app.torlevex.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.currentComposer
import app.torlevex.data.EventDao
import app.torlevex.data.EventRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Screen
import java.text.DateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class EventListContentTest {
    @Test
    fun inboxCardShowsItsItemAndRemovesOrDatesIt() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val dao = EventDao(activity)
        dao.insert("Renew passport", 1_700_000_000_000, "bring photos")
        val items = dao.rows.value
        val selected = mutableListOf<EventRecord>()
        activity.setContent {
            LazyColumn {
                // EventListContent returns an item lambda. It is invoked directly with the item
                // scope, the index, the current composer and 0 as its trailing arguments.
                items(items.size) { EventListContent(items, dao, { r: EventRecord -> selected += r }, 0)(this, it, currentComposer, 0) }
            }
        }
        Screen.idle()
        // The expected line is the locale's short date-time of the stored millis, then two spaces,
        // a middle dot and two spaces, then the note.
        val date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(1_700_000_000_000))
        assertTrue(Screen.texts(activity).containsAll(listOf("Renew passport", "$date  ·  bring photos", "Remove", "Date")))
        Screen.click(activity, "Date")
        assertEquals(items, selected)
        Screen.click(activity, "Remove")
        assertEquals(emptyList<EventRecord>(), dao.rows.value)
    }
}
