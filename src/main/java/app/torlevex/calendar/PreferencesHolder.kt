package app.torlevex.calendar

import android.content.Context
import android.content.SharedPreferences

/** The app's "torlevex" preferences (watched calendar id, API key, service address, ...). */
class PreferencesHolder(context: Context) {
    val prefs: SharedPreferences = context.applicationContext.getSharedPreferences("torlevex", Context.MODE_PRIVATE)
}
