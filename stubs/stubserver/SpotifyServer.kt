// Stand-in for Spotify's web pages, which can't be reached here: a small HTTP server on this
// machine that answers GET /embed/<kind>/<id> the way the app reads an embed page, a
// __NEXT_DATA__ script whose entity holds the track (name, artists, duration) or, for an album or
// playlist, its trackList (title, subtitle, duration). The tracks come from <folder>/<id>.spotify,
// one "title|artist|duration ms" a line. The app finds it through the system property
// lansafen.spotify, which start() sets.
package stubserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

object SpotifyServer {
    fun start(folder: File): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/embed/") { ex ->
            val (kind, id) = ex.requestURI.path.removePrefix("/embed/").split("/").let { it[0] to it.getOrElse(1) { "" } }
            val file = File(folder, "$id.spotify")
            if (!file.isFile) {
                ex.sendResponseHeaders(404, -1)
            } else {
                val tracks = file.readLines().filter { it.isNotBlank() }.map { it.split("|") }
                val entity = if (kind == "track") {
                    val (title, artist, duration) = tracks.first()
                    JSONObject().put("name", title).put("artists", JSONArray().put(JSONObject().put("name", artist))).put("duration", duration.toLong())
                } else {
                    JSONObject().put("trackList", JSONArray().apply {
                        tracks.forEach { (title, artist, duration) -> put(JSONObject().put("title", title).put("subtitle", artist).put("duration", duration.toLong())) }
                    })
                }
                val data = JSONObject().put("props", JSONObject().put("pageProps", JSONObject().put("state",
                    JSONObject().put("data", JSONObject().put("entity", entity)))))
                val body = "<html><script id=\"__NEXT_DATA__\" type=\"application/json\">$data</script></html>".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.write(body)
            }
            ex.close()
        }
        server.start()
        System.setProperty("lansafen.spotify", "http://127.0.0.1:${server.address.port}")
        return server
    }
}
