// Stand-in for the app's Supabase project and for Google's sign-in page, which can't be had here: a
// small HTTP server on this machine with the calls the client makes. GET /auth/v1/authorize signs
// in the account given to start() (the page a browser would show) and redirects to redirect_to
// with the session's tokens in the fragment; GET /auth/v1/user answers the user of a token;
// POST /auth/v1/logout ends it. /rest/v1/links is the links table, kept in memory: GET lists the
// signed-in user's rows, POST upserts rows on user_id and video_id. The app finds it through the
// system property lansafen.supabase. The app builds its client once per process, at its start, so
// the property is set before (the pom gives it to the tests) and start() listens on its port.
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

object SupabaseServer {
    /** The rows of the links table. */
    val links = CopyOnWriteArrayList<JSONObject>()
    /** The signed-in users, by access token. */
    private val sessions = ConcurrentHashMap<String, JSONObject>()

    /** The same e-mail is the same user, with the same id. */
    fun user(email: String, name: String): JSONObject = JSONObject().put("id", UUID.nameUUIDFromBytes(email.toByteArray()).toString())
        .put("aud", "authenticated").put("role", "authenticated").put("email", email)
        .put("user_metadata", JSONObject().put("full_name", name)).put("app_metadata", JSONObject().put("provider", "google"))

    fun start(email: String, name: String): HttpServer {
        fun send(ex: HttpExchange, code: Int, body: String? = null) {
            val bytes = body?.toByteArray()
            if (bytes != null) ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(code, bytes?.size?.toLong() ?: -1)
            bytes?.let { ex.responseBody.write(it) }
            ex.close()
        }
        fun query(ex: HttpExchange): Map<String, String> = ex.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        fun token(ex: HttpExchange) = ex.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ")
        fun signedIn(ex: HttpExchange): JSONObject? = sessions[token(ex)]

        val port = System.getProperty("lansafen.supabase")?.substringAfterLast(":")?.toInt() ?: 0
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/auth/v1/authorize") { ex ->
            val token = UUID.randomUUID().toString()
            sessions[token] = user(email, name)
            ex.responseHeaders.add("Location", query(ex)["redirect_to"] +
                "#access_token=$token&refresh_token=${UUID.randomUUID()}&expires_in=3600&token_type=bearer")
            send(ex, 302)
        }
        http.createContext("/auth/v1/user") { ex ->
            signedIn(ex)?.let { send(ex, 200, it.toString()) } ?: send(ex, 401, "{\"msg\":\"invalid token\"}")
        }
        http.createContext("/auth/v1/logout") { ex ->
            sessions.remove(token(ex))
            send(ex, 204)
        }
        http.createContext("/rest/v1/links") { ex ->
            val id = signedIn(ex)?.getString("id") ?: return@createContext send(ex, 401, "{\"message\":\"JWT expired\"}")
            if (ex.requestMethod == "GET") {
                send(ex, 200, JSONArray(links.filter { it.optString("user_id") == id }).toString())
                return@createContext
            }
            val body = ex.requestBody.readBytes().decodeToString()
            val rows = if (body.trimStart().startsWith("[")) JSONArray(body) else JSONArray().put(JSONObject(body))
            for (i in 0 until rows.length()) {
                val row = rows.getJSONObject(i)
                if (row.optString("user_id") != id) return@createContext send(ex, 403, "{\"message\":\"row-level security\"}")
                links.removeIf { it.optString("user_id") == id && it.optString("video_id") == row.optString("video_id") }
                links.add(row)
            }
            send(ex, 201)
        }
        http.start()
        System.setProperty("lansafen.supabase", "http://127.0.0.1:${http.address.port}")
        return http
    }
}
