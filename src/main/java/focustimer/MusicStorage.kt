/*
 * Keeps downloaded tracks as files in a music folder under the app's files directory, created when
 * the storage is built. Both the download and the delete resolve their file through the
 * single-argument trackFile, which rejects names resolving outside that folder. Downloads stream
 * over an OkHttp client with 10 s connect and 60 s read timeouts.
 */
package focustimer

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class MusicStorage(context: Context) {
    private val appContext = context.applicationContext
    val musicDir = File(context.applicationContext.filesDir, "music").apply { mkdirs() }
    val httpClient = OkHttpClient.Builder().apply {
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
    }.build()

    fun trackFile(track: Track): File {
        val file = File(musicDir, track.file)
        val base = musicDir.canonicalFile
        // Canonical paths resolve .. and symlinks. The appended separator stops the folder itself,
        // or a sibling such as music2, from passing the prefix test; for example, ../x.mp3 throws
        // IllegalArgumentException.
        require(file.canonicalPath.startsWith(base.path + File.separator)) {
            "Track file is not inside the music directory: ${track.file}"
        }
        return file
    }

    /**
     * Downloads the track into its file, reporting the fraction done (0 to 1) to [onProgress].
     * The name is checked before anything is fetched.
     */
    suspend fun trackFile(track: Track, onProgress: (Float) -> Unit): File = withContext(Dispatchers.IO) {
        val file = trackFile(track)
        httpClient.newCall(Request.Builder().url(appContext.serviceUrl(track.file)).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Download failed: ${track.title} (HTTP ${response.code})")
            val body = response.body!!
            // contentLength is -1 when unknown, and then progress is never reported; with 1000
            // bytes in total, 250 bytes read gives 0.25.
            val total = body.contentLength()
            var done = 0L
            body.byteStream().use { input ->
                file.outputStream().use { out ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        done += n
                        if (total > 0) onProgress(done.toFloat() / total)
                    }
                }
            }
        }
        file
    }

    /** The playlist from the service (cached by loadTracks); throws when it can't be had. */
    suspend fun fetchPlaylist(): List<Track> = withContext(Dispatchers.IO) { appContext.loadTracks() }
        ?: throw IOException("Music unavailable, check connection.")

    /**
     * Returns the result of File.delete, but only after trackFile's check, which may throw.
     */
    fun delete(track: Track) = trackFile(track).delete()
}
