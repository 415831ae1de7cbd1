package app.torlevex.ui

import android.content.Context
import app.torlevex.calendar.PreferencesHolder

/** Stores the API key, trimmed, as the "apiKey" setting. */
fun Context.saveApiKey(key: String) {
    PreferencesHolder(this).prefs.edit().putString("apiKey", key.trim()).apply()
}
