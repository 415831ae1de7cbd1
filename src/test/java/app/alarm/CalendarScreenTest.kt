/*
 * Drives the main activity under Robolectric with a stub calendar provider and checks that the
 * home screen lists a calendar-access problem beside its tabs. Clicking the problem opens a dialog
 * whose fix requests both calendar permissions. Granting them and replaying the permission result
 * removes the problem. The Sprint tab then shows 20:00 and Start.
 */
package app.alarm

import android.Manifest
import android.provider.CalendarContract
import com.solribex.torlevex.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.Screen
import stubs.CalendarProviderStub

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CalendarScreenTest {
    @Test fun opensOnHomeShowsProblemsAndSwitchesTabs() {
        // The stub must be registered under the calendar authority before the activity is built,
        // so that calendar queries made during setup reach it.
        Robolectric.setupContentProvider(CalendarProviderStub::class.java, CalendarContract.AUTHORITY)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.idle()
        val texts = Screen.texts(activity)
        assertTrue(texts.containsAll(listOf("Home", "Inbox", "Sprint", "Calendar access")))

        // The calendar problem's dialog explains it, and its fix asks for calendar access.
        Screen.click(activity, "Calendar access")
        assertTrue("Torlevex needs calendar access to show and add your schedule." in Screen.texts(activity))
        Screen.click(activity, "Allow calendar access")
        // Robolectric keeps the last permission request, and both permissions must be asked for
        // together and in this order.
        val asked = shadowOf(activity).lastRequestedPermission
        val calendar = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        assertEquals(calendar.toList(), asked.requestedPermissions.toList())
        // Once granted, the recheck after the request takes the problem away.
        shadowOf(activity.application).grantPermissions(*calendar)
        // Granting alone does not notify the activity. Calling onRequestPermissionsResult with the
        // recorded request code and IntArray(2), which holds two zeros (PERMISSION_GRANTED), makes
        // the activity run its recheck.
        activity.onRequestPermissionsResult(asked.requestCode, calendar, IntArray(2))
        Screen.idle()
        assertTrue("Calendar access" !in Screen.texts(activity))

        Screen.click(activity, "Sprint")
        assertTrue(Screen.texts(activity).containsAll(listOf("20:00", "Start")))
    }
}
