// Stand-in (not part of the app) for the snackbar message under its minified name: the failure that
// WatchedCalendarSyncJob reports when the dated item couldn't be put in the calendar.
package G

class G1_2 {
    val text = "Couldn't add it to the calendar."
}
