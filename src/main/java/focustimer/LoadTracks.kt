package focustimer

import android.content.Context
import app.torlevex.calendar.PreferencesHolder
import okhttp3.Request
import java.io.IOException

/** The outside service's address for [path], from the "baseUrl" setting; unset, it can't be reached. */
internal fun Context.serviceUrl(path: String): String =
    (PreferencesHolder(this).prefs.getString("baseUrl", null) ?: throw IOException("No service address set")).trimEnd('/') + "/" + path

/**
 * Fetches the playlist from the service and caches its JSON as "playlistJson"; null when it can't
 * be fetched or read.
 */
fun Context.loadTracks(): ArrayList<Track>? = runCatching {
    TrackParser.client.newCall(Request.Builder().url(serviceUrl("playlist.json")).build()).execute().use { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
        val json = response.body!!.string()
        TrackParser.parseTracks(json).also { PreferencesHolder(this).prefs.edit().putString("playlistJson", json).apply() }
    }
}.getOrNull()
