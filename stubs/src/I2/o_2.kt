// Stand-in (not part of the app) for OkHttp's HTTP/2 connection under its minified name: the frames
// that I2.s_2 reads come here, and b closes it. The codes are as the minified callers pass them,
// OkHttp's ErrorCode ordinal + 1: 1 NO_ERROR, 2 PROTOCOL_ERROR, 3 INTERNAL_ERROR, 9 CANCEL.
package I2

import java.io.Closeable
import java.io.IOException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okhttp3.internal.http2.Http2Reader
import okhttp3.internal.http2.Settings
import okio.BufferedSource
import okio.ByteString

class o_2(private val socket: Closeable) : Http2Reader.Handler {
    /** The settings the peer sent. */
    val peerSettings = Settings()
    /** The connection code, stream code and cause it was closed with; null while open. */
    var closedWith: Triple<Int, Int, IOException?>? = null

    fun b(connectionCode: Int, streamCode: Int, cause: IOException?) {
        closedWith = Triple(connectionCode, streamCode, cause)
        socket.close()
    }

    override fun settings(clearPrevious: Boolean, settings: Settings) {
        if (clearPrevious) peerSettings.clear()
        peerSettings.merge(settings)
    }

    override fun data(inFinished: Boolean, streamId: Int, source: BufferedSource, length: Int) = source.skip(length.toLong())

    // This connection opens no streams and sends nothing: the other frames are read and left.
    override fun headers(inFinished: Boolean, streamId: Int, associatedStreamId: Int, headerBlock: List<Header>) = Unit
    override fun rstStream(streamId: Int, errorCode: ErrorCode) = Unit
    override fun ackSettings() = Unit
    override fun ping(ack: Boolean, payload1: Int, payload2: Int) = Unit
    override fun goAway(lastGoodStreamId: Int, errorCode: ErrorCode, debugData: ByteString) = Unit
    override fun windowUpdate(streamId: Int, windowSizeIncrement: Long) = Unit
    override fun priority(streamId: Int, streamDependency: Int, weight: Int, exclusive: Boolean) = Unit
    override fun pushPromise(streamId: Int, promisedStreamId: Int, requestHeaders: List<Header>) = Unit
    override fun alternateService(streamId: Int, origin: String, protocol: ByteString, host: String, port: Int, maxAge: Long) = Unit
}
