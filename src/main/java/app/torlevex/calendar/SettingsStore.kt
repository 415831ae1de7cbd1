package app.torlevex.calendar

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The "torlevex" preferences as a flow that follows every change; one store per application. */
class SettingsStore private constructor(private val app: Context) {
    private val prefs = PreferencesHolder(app).prefs
    private val state = MutableStateFlow<Map<String, *>>(prefs.all)
    val settings: StateFlow<Map<String, *>> = state

    // Held here: SharedPreferences keeps its listeners only weakly.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, _ -> state.value = p.all }

    init {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    companion object {
        private var instance: SettingsStore? = null

        @Synchronized
        fun getInstance(context: Context): SettingsStore =
            instance?.takeIf { it.app === context.applicationContext }
                ?: SettingsStore(context.applicationContext).also { instance = it }
    }
}
