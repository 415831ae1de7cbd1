// Stand-in for the system calendar provider (not part of the app): CalendarContract's Calendars and
// Events tables over SQLite, with the columns the app writes and reads. The start and the tests
// register it: Robolectric.setupContentProvider(CalendarProviderStub::class.java, CalendarContract.AUTHORITY).
package stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri

/**
 * Keeps calendars and events in SQLite, with an id in the URI narrowing queries, updates and
 * deletes to that row; unlike the system calendar provider, it needs no calendar permission,
 * checks no required event columns, serves no reminders, attendees or instances, and getType gives
 * null.
 */
class CalendarProviderStub : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = object : SQLiteOpenHelper(context, "calendar-stub.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT, name TEXT, calendar_displayName TEXT, calendar_access_level INTEGER, ownerAccount TEXT)")
                db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, old: Int, new: Int) = Unit
        }.writableDatabase
        return true
    }

    private fun table(uri: Uri) = when (uri.pathSegments.firstOrNull()) {
        "calendars" -> "Calendars"
        "events" -> "Events"
        else -> throw IllegalArgumentException("Unknown URI $uri")
    }

    /** content://com.android.calendar/calendars[/id] or /events[/id]: runs [block] on the table, narrowed to the row when an id is given. */
    private fun <T> rows(uri: Uri, selection: String?, args: Array<String>?, block: (String, String?, Array<String>?) -> T): T {
        val id = uri.pathSegments.getOrNull(1) ?: return block(table(uri), selection, args)
        return block(table(uri), listOfNotNull("_id = ?", selection?.let { "($it)" }).joinToString(" AND "), arrayOf(id) + args.orEmpty())
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
        rows(uri, selection, args) { table, where, whereArgs -> db.query(table, projection, where, whereArgs, null, null, sortOrder) }

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insertOrThrow(table(uri), null, values))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) =
        rows(uri, selection, args) { table, where, whereArgs -> db.update(table, values, where, whereArgs) }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
        rows(uri, selection, args) { table, where, whereArgs -> db.delete(table, where, whereArgs) }

    override fun getType(uri: Uri): String? = null
}
