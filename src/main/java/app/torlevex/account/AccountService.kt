package app.torlevex.account

import android.content.Context
import app.torlevex.calendar.PreferencesHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Checks an API key against the service (its base URL is the "baseUrl" setting) by reading that key's due items. */
object AccountService {
    private val client = OkHttpClient()

    suspend fun load(context: Context, key: String): AccountResult = withContext(Dispatchers.IO) {
        val baseUrl = PreferencesHolder(context).prefs.getString("baseUrl", null)
        when {
            baseUrl.isNullOrBlank() -> AccountResult(null, "No service address is set, so there is nothing to sync.")
            key.isBlank() -> AccountResult(null, "Save an API key first.")
            else -> runCatching {
                val request = Request.Builder().url(baseUrl.trimEnd('/') + "/due").header("Authorization", "Bearer $key").build()
                client.newCall(request).execute().use { response ->
                    when {
                        response.code == 401 -> AccountResult(null, "The service refused that API key. Check it and save it again.")
                        !response.isSuccessful -> AccountResult(null, "The service answered HTTP ${response.code}.")
                        else -> AccountResult(response.body!!.string(), null)
                    }
                }
            }.getOrElse { AccountResult(null, "Couldn't reach the service.") }
        }
    }
}
