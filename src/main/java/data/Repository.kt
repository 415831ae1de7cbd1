package data

import android.content.Context
import app.torlevex.data.EventDao
import app.torlevex.data.EventRecord
import kotlinx.coroutines.flow.StateFlow

/** The inbox: things that still need a date, kept by [dao]. One per application. */
class Repository private constructor(private val app: Context) {
    val dao = EventDao(app)
    val inbox: StateFlow<List<EventRecord>> = dao.rows

    /** Notes something with no date yet, stamped with the time it was noted. */
    fun add(title: String, description: String?) = dao.insert(title, System.currentTimeMillis(), description)

    /** Takes the first inbox item with this title out: it was just given a date. */
    fun removeByTitle(title: String) {
        inbox.value.firstOrNull { it.title == title }?.let { dao.deleteById(it.id) }
    }

    companion object {
        private var instance: Repository? = null

        @Synchronized
        fun get(context: Context): Repository =
            instance?.takeIf { it.app === context.applicationContext }
                ?: Repository(context.applicationContext).also { instance = it }
    }
}
