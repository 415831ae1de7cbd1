package focustimer

import android.content.Context
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

class MusicStorage(context: Context) {
    /**
     * The directory is created when the storage is built.
     */
    val musicDir = File(context.applicationContext.filesDir, "music").apply { mkdirs() }
    val httpClient = OkHttpClient.Builder().apply {
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
    }.build()

    fun trackFile(track: Track): File {
        val file = File(musicDir, track.file)
        val base = musicDir.canonicalFile
        // The canonical path must lie strictly inside the music directory, so names like "../x"
        // throw IllegalArgumentException. The added separator keeps a sibling such as "music2"
        // from matching.
        require(file.canonicalPath.startsWith(base.path + File.separator)) {
            "Track file is not inside the music directory: ${track.file}"
        }
        return file
    }
}
