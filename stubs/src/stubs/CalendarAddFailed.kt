// Stand-in (not part of the app) for the snackbar message that WatchedCalendarSyncJob reports when
// the dated item couldn't be put in the calendar.
package stubs

class CalendarAddFailed {
    val text = "Couldn't add it to the calendar."
}
