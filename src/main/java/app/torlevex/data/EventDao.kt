package app.torlevex.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The inbox rows, kept in SQLite ("inbox.db"); [rows] follows every write. */
class EventDao(context: Context) : SQLiteOpenHelper(context, "inbox.db", null, 1) {
    private val all = MutableStateFlow(emptyList<EventRecord>())
    val rows: StateFlow<List<EventRecord>> = all

    init { refresh() }

    override fun onCreate(db: SQLiteDatabase) =
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY, title TEXT NOT NULL, startMillis INTEGER NOT NULL, description TEXT)")

    // Version 1 is the only schema so far.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun insert(title: String, startMillis: Long, description: String?) {
        writableDatabase.insert("events", null, ContentValues().apply {
            put("title", title)
            put("startMillis", startMillis)
            put("description", description)
        })
        refresh()
    }

    fun deleteById(id: Long) {
        writableDatabase.delete("events", "id = ?", arrayOf(id.toString()))
        refresh()
    }

    private fun refresh() {
        all.value = readableDatabase.rawQuery("SELECT id, title, startMillis, description FROM events ORDER BY id", null).use { c ->
            List(c.count) { c.moveToNext(); EventRecord(c.getLong(0), c.getString(1), c.getLong(2), c.getString(3)) }
        }
    }
}
