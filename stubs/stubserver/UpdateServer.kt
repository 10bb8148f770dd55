// Stand-in for the server of the app's update file, whose address is not in the app: a small HTTP
// server on this machine that serves the files of one folder (update.json, the update file, and
// the packages it names), with their length so that the download shows its percentage. The app
// finds the update file through the system property lansafen.update, which start() sets.
package stubserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object UpdateServer {
    fun start(folder: File): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val file = File(folder, ex.requestURI.path.removePrefix("/"))
            if (file.isFile && file.parentFile == folder) {
                ex.sendResponseHeaders(200, file.length())
                file.inputStream().use { it.copyTo(ex.responseBody) }
            } else {
                ex.sendResponseHeaders(404, -1)
            }
            ex.close()
        }
        server.start()
        System.setProperty("lansafen.update", "http://127.0.0.1:${server.address.port}/update.json")
        return server
    }
}
