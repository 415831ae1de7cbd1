// Stand-in (not part of the app) for OkHttp's HTTP/2 frame reader under its minified name: it hands on
// to okhttp3's Http2Reader (client side), which gives each frame to [connection].
package I2

import java.io.Closeable
import okhttp3.internal.http2.Http2Reader
import okio.BufferedSource

class s_2(source: BufferedSource, private val connection: o_2) : Closeable {
    private val reader = Http2Reader(source, true)

    /** Reads one frame, which must be SETTINGS when [requireSettings]; false at the end of the stream. [loop] is the frame loop asking. */
    fun b(requireSettings: Boolean, @Suppress("UNUSED_PARAMETER") loop: () -> Unit) = reader.nextFrame(requireSettings, connection)

    override fun close() = reader.close()
}
