/*
 * Turns playlist JSON, an object whose tracks array holds title, file and optional loop entries,
 * into Track objects in array order.
 */
package focustimer

import okhttp3.OkHttpClient
import org.json.JSONObject
import java.util.concurrent.TimeUnit

internal object TrackParser {
    val client = OkHttpClient.Builder().apply {
        connectTimeout(5, TimeUnit.SECONDS)
        readTimeout(5, TimeUnit.SECONDS)
    }.build()

    @Suppress("UNCHECKED_CAST")
    fun parseTracks(json: String): ArrayList<Track> {
        // Malformed JSON, or a missing tracks, title or file entry, throws JSONException; loop
        // defaults to false.
        val o = JSONObject(json)
        val arr = o.getJSONArray("tracks")
        return (0 until arr.length()).map { i ->
            val t = arr.getJSONObject(i)
            Track(
                title = t.getString("title"),
                file = t.getString("file"),
                loop = t.optBoolean("loop", false)
            )
        } as ArrayList<Track>
    }
}
