// Stand-in for the outside services the app calls (not part of the app): one small HTTP server on
// 127.0.0.1 serving the files of a folder it is given. GET /<path> sends folder/<path> (the music
// playlist and track files); GET /due with the header "Authorization: Bearer KEY" sends
// folder/due/KEY.json, the due items of that key, and 401 for a key it has no file for.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class StubServer(private val folder: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The base URL the app's setting points at, e.g. "http://127.0.0.1:40123/". */
    val baseUrl get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): StubServer = apply {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val file = if (path == "due") {
            val key = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim().orEmpty()
            if (!key.matches(Regex("[A-Za-z0-9_-]+"))) null else File(folder, "due/$key.json")
        } else {
            File(folder, path)
        }
        val base = folder.canonicalPath + File.separator
        if (file == null || !file.canonicalPath.startsWith(base) || !file.isFile) {
            exchange.sendResponseHeaders(if (path == "due") 401 else 404, -1)
            return
        }
        exchange.sendResponseHeaders(200, file.length())
        file.inputStream().use { it.copyTo(exchange.responseBody) }
    }
}
