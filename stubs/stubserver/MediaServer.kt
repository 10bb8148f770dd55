// Stand-in for the video site and its stream hosts, which can't be reached here: a small HTTP
// server on this machine that serves the audio files of one folder. For a file <id>.<ext> (the id
// being an 11-character video id) it answers
//   GET /video/<id>.json  the page the NewPipe stand-in reads: title and uploader (from <id>.txt,
//                         "title" and "uploader" on two lines, else the id), one audio stream;
//   GET /media/<file>     the file itself, with HTTP Range (206 and Content-Range);
//   GET /playlist/<list id>.json and /search.json?q=  the videos of <list id>.list (one id a
//                         line) or of the titles matching every word, for the NewPipe stand-in.
// The app finds it through the system property lansafen.stub.media, which start() sets.
package stubserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

object MediaServer {
    private val FORMATS = mapOf("m4a" to "M4A", "mp4" to "MPEG_4", "webm" to "WEBMA_OPUS", "mp3" to "MP3", "ogg" to "OGG")

    fun start(folder: File, port: Int = 0): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        server.createContext("/video/") { ex ->
            val id = ex.requestURI.path.removePrefix("/video/").removeSuffix(".json")
            val audio = folder.listFiles()?.firstOrNull { it.nameWithoutExtension == id && it.extension in FORMATS }
            if (audio == null) {
                ex.sendResponseHeaders(404, -1)
            } else {
                val info = File(folder, "$id.txt").takeIf { it.exists() }?.readLines().orEmpty()
                val page = JSONObject()
                    .put("title", info.getOrNull(0) ?: id)
                    .put("uploader", info.getOrNull(1) ?: "")
                    .put("audio", JSONArray().put(JSONObject()
                        .put("url", "$base/media/${audio.name}")
                        .put("format", FORMATS[audio.extension])
                        .put("bitrate", 128_000)
                        .put("length", audio.length())))
                val body = page.toString().toByteArray()
                ex.responseHeaders.add("Content-Type", "application/json")
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.write(body)
            }
            ex.close()
        }
        // A playlist <list id>.list holds one video id a line; a search matches every word of the
        // query against the titles and uploaders in the <video id>.txt files.
        fun items(ids: List<String>): ByteArray = JSONObject().put("items", JSONArray().apply {
            ids.forEach { id ->
                val info = File(folder, "$id.txt").takeIf { it.exists() }?.readLines().orEmpty()
                put(JSONObject().put("url", "https://www.youtube.com/watch?v=$id").put("title", info.getOrNull(0) ?: id)
                    .put("uploader", info.getOrNull(1) ?: "").put("duration", info.getOrNull(2)?.toLongOrNull() ?: 0L))
            }
        }).toString().toByteArray()
        fun send(ex: com.sun.net.httpserver.HttpExchange, body: ByteArray?) {
            if (body == null) ex.sendResponseHeaders(404, -1) else {
                ex.responseHeaders.add("Content-Type", "application/json")
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.write(body)
            }
            ex.close()
        }
        server.createContext("/playlist/") { ex ->
            val list = File(folder, ex.requestURI.path.removePrefix("/playlist/").removeSuffix(".json") + ".list")
            send(ex, if (list.isFile) items(list.readLines().filter { it.isNotBlank() }) else null)
        }
        server.createContext("/search.json") { ex ->
            val words = java.net.URLDecoder.decode(ex.requestURI.rawQuery.orEmpty().removePrefix("q="), "UTF-8").lowercase().split(" ").filter { it.isNotBlank() }
            val found = folder.listFiles().orEmpty().filter { it.extension == "txt" }.filter { txt ->
                val text = txt.readText().lowercase()
                words.all { it in text }
            }.map { it.nameWithoutExtension }.sorted()
            send(ex, items(found))
        }
        server.createContext("/media/") { ex ->
            val file = File(folder, ex.requestURI.path.removePrefix("/media/"))
            if (!file.isFile) {
                ex.sendResponseHeaders(404, -1)
            } else {
                val bytes = file.readBytes()
                val range = ex.requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d+)-(\\d*)").find(it) }
                if (range == null) {
                    ex.sendResponseHeaders(200, bytes.size.toLong())
                    ex.responseBody.write(bytes)
                } else {
                    val from = range.groupValues[1].toInt()
                    val to = range.groupValues[2].toIntOrNull()?.coerceAtMost(bytes.size - 1) ?: (bytes.size - 1)
                    ex.responseHeaders.add("Content-Range", "bytes $from-$to/${bytes.size}")
                    ex.sendResponseHeaders(206, (to - from + 1).toLong())
                    ex.responseBody.write(bytes, from, to - from + 1)
                }
            }
            ex.close()
        }
        server.start()
        System.setProperty("lansafen.stub.media", base)
        return server
    }
}
