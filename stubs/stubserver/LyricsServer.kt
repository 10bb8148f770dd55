// Stand-in for the LRCLIB lyrics API, which can't be reached here: a small HTTP server on this
// machine that serves the .lrc files of one folder, each named "<artist> - <title>.lrc", with an
// optional [length: m:ss] tag for the song's length. It answers GET /api/get (track_name and
// artist_name match a file), /api/get/<id> and /api/search?q= (every word in the artist and
// title) with LRCLIB's record fields. The app finds it through the system property
// lansafen.lrclib, which start() sets.
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

object LyricsServer {
    private val lengthTag = Regex("\\[length:\\s*(\\d+):(\\d{2})]")

    fun start(folder: File): HttpServer {
        fun files() = folder.listFiles().orEmpty().filter { it.extension == "lrc" && " - " in it.name }.sortedBy { it.name }
        fun record(id: Int, file: File): JSONObject {
            val (artist, title) = file.nameWithoutExtension.split(" - ", limit = 2)
            val text = file.readText()
            val length = lengthTag.find(text)?.destructured?.let { (m, s) -> m.toInt() * 60 + s.toInt() } ?: 0
            return JSONObject().put("id", id).put("trackName", title).put("artistName", artist).put("albumName", "")
                .put("duration", length).put("instrumental", false).put("syncedLyrics", text)
                .put("plainLyrics", text.lines().map { it.replace(Regex("\\[[^]]*]"), "").trim() }.filter { it.isNotEmpty() }.joinToString("\n"))
        }
        fun query(ex: HttpExchange): Map<String, String> = ex.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        fun send(ex: HttpExchange, body: String?) {
            if (body == null) ex.sendResponseHeaders(404, -1) else {
                val bytes = body.toByteArray()
                ex.responseHeaders.add("Content-Type", "application/json")
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.write(bytes)
            }
            ex.close()
        }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/get") { ex ->
            val all = files()
            val id = ex.requestURI.path.removePrefix("/api/get").removePrefix("/").toIntOrNull()
            val q = query(ex)
            val index = id ?: all.indexOfFirst {
                it.nameWithoutExtension.equals("${q["artist_name"]} - ${q["track_name"]}", ignoreCase = true)
            }
            send(ex, all.getOrNull(index)?.let { record(index, it).toString() })
        }
        server.createContext("/api/search") { ex ->
            val words = query(ex)["q"].orEmpty().lowercase().split(" ").filter { it.isNotBlank() }
            val found = JSONArray()
            files().forEachIndexed { index, file ->
                if (words.all { it in file.nameWithoutExtension.lowercase() }) found.put(record(index, file))
            }
            send(ex, found.toString())
        }
        server.start()
        System.setProperty("lansafen.lrclib", "http://127.0.0.1:${server.address.port}")
        return server
    }
}
