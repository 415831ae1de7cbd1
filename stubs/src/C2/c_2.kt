// Stand-in (not part of the app) for OkHttp's closeQuietly under its minified name.
package C2

import java.io.Closeable
import okhttp3.internal.closeQuietly

object c_2 {
    fun c(closeable: Closeable) = closeable.closeQuietly()
}
