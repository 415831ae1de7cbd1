package app.torlevex.history

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The completed sprints, kept in the "torlevex" preferences as "sprintHistory" (completion times). */
class SprintHistory private constructor(private val prefs: SharedPreferences) {
    data class Sprint(val completedAt: Long)

    val sprints = MutableStateFlow(
        prefs.getStringSet("sprintHistory", emptySet())!!.map { Sprint(it.toLong()) }.sortedBy { it.completedAt }
    )
    /** Changes with every recorded sprint, for screens to collect. */
    val events: StateFlow<List<Sprint>> = sprints

    fun record(completedAt: Long) {
        sprints.update { it + Sprint(completedAt) }
        prefs.edit().putStringSet("sprintHistory", sprints.value.map { "${it.completedAt}" }.toSet()).apply()
    }

    companion object {
        @Volatile private var instance: SprintHistory? = null

        fun getInstance(context: Context): SprintHistory = instance ?: synchronized(this) {
            instance ?: SprintHistory(context.applicationContext.getSharedPreferences("torlevex", Context.MODE_PRIVATE))
                .also { instance = it }
        }
    }
}
