/*
 * Finds lyrics for one song by trying local sources before the network: a .lrc file beside the
 * audio file, then lyrics read from the file's tags, then LRCLIB's exact lookup and finally its
 * search endpoint. loadLyrics is the entry point and wraps loadLyricsUncached with a shared
 * in-memory cache. Text from each source becomes sorted timed lines through parseSyncedLyrics,
 * either directly or via parseLrclibResponse. httpGet blocks the calling thread, using one shared
 * client. Every path returns a LyricDoc, which is empty with source "none" when nothing is found.
 */
package app.lyrics

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.data.DbQueryFunction
import app.util.SongFiles
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * Resolves lyrics for a song from a sidecar .lrc file, the file's embedded tags or
 * the LRCLIB public API (https://lrclib.net). Results are cached in memory per song.
 */
object LyricsFetcher {

    /**
     * One client is shared by all requests, and each call is limited to 12 seconds in total.
     */
    val httpClient = OkHttpClient.Builder()
        .callTimeout(12, TimeUnit.SECONDS)
        .build()

    // LinkedHashMap in access order, bounded-ish via explicit pruning.
    val cache = LinkedHashMap<String, LyricDoc>(32, 0.75f, true)

    /** LRCLIB's address; the setting lansafen.lrclib points it elsewhere. */
    private val lrclib: String get() = System.getProperty("lansafen.lrclib") ?: "https://lrclib.net"

    /**
     * Load lyrics for a song. Order: sidecar .lrc file next to the audio file →
     * the file's embedded tags → LRCLIB by exact metadata → LRCLIB search by
     * artist+title (duration-tolerant match).
     */
    fun loadLyrics(
        context: Context,
        uri: Uri,
        title: String,
        artist: String,
        album: String,
        durationMs: Long
    ): LyricDoc {
        // Album is not part of the key, so songs that differ only in album share one entry.
        val cacheKey = "$uri|$title|$artist|$durationMs"
        // The lock also covers reads, because a get on an access-ordered LinkedHashMap reorders
        // its entries.
        synchronized(cache) { cache[cacheKey] }?.let { return it }
        // Empty "none" results are cached as well, so a lookup that found nothing is not repeated
        // until its entry is pruned.
        val doc = loadLyricsUncached(context, uri, title, artist, album, durationMs)
        synchronized(cache) {
            cache[cacheKey] = doc
            // In access order the first key is the least recently used one, so this keeps the 40
            // most recently used entries.
            while (cache.size > 40) cache.remove(cache.keys.first())
        }
        return doc
    }

    private fun loadLyricsUncached(
        context: Context,
        songUri: Uri,
        title: String,
        artist: String,
        album: String,
        durationMs: Long
    ): LyricDoc {
        // 1) Sidecar .lrc next to the song's file
        SongFiles.getFilePath(context, songUri)?.let { path ->
            val audioFile = File(path)
            // The sidecar shares the audio file's base name, for example song.mp3 gives song.lrc
            // in the same directory.
            val lrc = File(audioFile.parentFile, audioFile.nameWithoutExtension + ".lrc")
            if (lrc.canRead()) {
                // A read failure is treated as if no sidecar existed, and lookup continues with
                // the tags.
                runCatching { lrc.readText() }.getOrNull()?.let { text ->
                    val lines = parseSyncedLyrics(text)
                    if (lines.isNotEmpty() || text.isNotBlank()) {
                        // Plain text is the joined text of the timed lines; when the file has no
                        // time tags, it falls back to the trimmed raw file text.
                        return LyricDoc(lines, lines.joinToString("\n") { it.text }.ifBlank { null }
                            ?: text.trim().ifBlank { null }, "File next to the song", false)
                    }
                }
            }
        }
        // 2) Embedded in the audio file's tags
        (SongFiles.readMetadata(context, songUri, DbQueryFunction(26)) as String?)?.let { tagged ->
            if (tagged.isNotBlank()) {
                // The plain field keeps the trimmed raw tag text, including any time tags it
                // contains.
                return LyricDoc(parseSyncedLyrics(tagged), tagged.trim(), "Embedded in the file", false)
            }
        }
        // 3) LRCLIB
        if (title.isBlank() || title.equals("Unknown", true) || title == MediaStore.UNKNOWN_STRING) {
            // A placeholder or blank title skips both network lookups.
            return LyricDoc(emptyList(), null, "none", false)
        }
        // Placeholder artist names become an empty string, which disables the exact lookup and
        // keeps them out of the search query.
        val realArtist = artist.takeIf {
            it.isNotBlank() && !it.equals("Unknown", true) && it != MediaStore.UNKNOWN_STRING
                    && !it.equals("Unknown artist", true)
        }.orEmpty()
        // Integer division truncates, for example 215900 ms gives 215 s.
        val durSec = (durationMs / 1000).toInt()

        // 3a) exact /api/get
        if (realArtist.isNotBlank()) {
            // Album is sent only when non-blank, and duration only within 1..3600 s. A failed
            // request or an unusable response falls through to the search.
            val url = "$lrclib/api/get".toHttpUrl().newBuilder()
                .addQueryParameter("track_name", title)
                .addQueryParameter("artist_name", realArtist)
                .also { if (album.isNotBlank()) it.addQueryParameter("album_name", album) }
                .also { if (durSec in 1..3600) it.addQueryParameter("duration", durSec.toString()) }
                .build()
            // The exact lookup returns only when parseLrclibResponse produced a document, which
            // requires lyrics or the instrumental flag.
            httpGet(url.toString())?.let { body -> parseLrclibResponse(body)?.let { return it } }
        }

        // 3b) /api/search (artist + title), pick the best duration match
        val query = listOf(realArtist, title).filter { it.isNotBlank() }.joinToString(" ")
        // The query is "artist title", or just the title when no real artist is known.
        val searchUrl = "$lrclib/api/search".toHttpUrl().newBuilder()
            .addQueryParameter("q", query)
            .build()
        httpGet(searchUrl.toString())?.let { body ->
            val results = runCatching { JSONArray(body) }.getOrNull()
            if (results != null && results.length() > 0) {
                var best: JSONObject? = null
                // Lower is better, and strict less-than keeps the earlier result when scores tie.
                var bestScore = Int.MAX_VALUE
                for (i in 0 until results.length()) {
                    val obj = results.optJSONObject(i) ?: continue
                    val candTitle = obj.optString("trackName").ifBlank { obj.optString("name") }
                    // A candidate is kept when its title is blank, equals the requested title, or
                    // either contains the other, all ignoring case.
                    if (!(candTitle.isBlank() || candTitle.equals(title, true) || candTitle.contains(title, true)
                            || title.contains(candTitle, true))
                    ) continue
                    val candDur = obj.optInt("duration", -1)
                    // The score is the gap in seconds, for example 212 vs 215 gives 3. If either
                    // duration is unknown it is 30, which can never pass the 15-second limit
                    // below.
                    val score = if (candDur > 0 && durSec > 0) abs(candDur - durSec) else 30
                    if (score < bestScore) {
                        bestScore = score; best = obj
                    }
                }
                // The best candidate must be within 15 seconds of the song's duration, or the
                // search yields nothing.
                if (best != null && bestScore <= 15) {
                    val id = best.optLong("id", -1L)
                    // search results may omit lyrics; fetch the full record by id
                    if (id > 0 && best.optString("syncedLyrics").isBlank()
                        && best.optString("plainLyrics").isBlank()
                    ) {
                        // If the record arrives but has no lyrics, an empty doc is returned
                        // without trying the search entry. If the request fails, the code falls
                        // back to parsing the search entry.
                        httpGet("$lrclib/api/get/$id")?.let { record ->
                            return parseLrclibResponse(record) ?: LyricDoc(emptyList(), null, "none", false)
                        }
                    }
                    // Search entries use the same field names as records, so the same parser
                    // applies.
                    parseLrclibResponse(best.toString())?.let { return it }
                }
            }
        }
        return LyricDoc(emptyList(), null, "none", false)
    }

    /**
     * Returns null for any exception, non-2xx status or missing body, so callers never need to
     * handle errors.
     */
    fun httpGet(url: String): String? = runCatching {
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", "Demo Player 1.4.0 (https://player.example)")
            .header("Accept", "application/json")
            .build()
        httpClient.newCall(request).execute().use { response ->
            if (response.isSuccessful) response.body?.string() else null
        }
    }.getOrNull()

    /**
     * Returns null when the response has no lyrics, so callers can move on to the next source. An
     * instrumental flag takes priority over any lyrics present.
     */
    fun parseLrclibResponse(json: String): LyricDoc? {
        val obj = runCatching { JSONObject(json) }.getOrNull() ?: return null
        if (obj.optBoolean("instrumental", false)) {
            return LyricDoc(emptyList(), null, "LRCLIB", true)
        }
        val synced = obj.optString("syncedLyrics").ifBlank { null }
        val plain = obj.optString("plainLyrics").ifBlank { null }
        val lines = synced?.let(::parseSyncedLyrics).orEmpty()
        if (lines.isEmpty() && plain == null) return null
        // Plain lyrics are preferred as plain text; otherwise the joined synced text is used.
        return LyricDoc(lines, plain ?: lines.joinToString("\n") { it.text }, "LRCLIB", false)
    }

    /**
     * Matches [m:ss] or [mm:ss] with an optional fraction of 1 to 3 digits after a dot.
     */
    private val timeTag = Regex("\\[(\\d{1,2}):(\\d{2})(?:[.](\\d{1,3}))?]")
    private val voiceTag = Regex("<\\d{1,2}:\\d{2}(?:\\.\\d{1,3})?>")
    private val offsetTag = Pattern.compile(
        "\\[offset:\\s*([+-]?\\d+)\\s*]",
        Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
    )

    /**
     * Parse an LRC-format synced-lyrics string into sorted timed lines.
     * Handles multi-tag lines (`[00:01][00:05]text`), fractional seconds of one to
     * three digits, the `[offset:±ms]` tag (added to every time), and inline word
     * tags (`<mm:ss.xx>`), which are stripped so only line text is kept.
     * Lines without text are skipped.
     */
    fun parseSyncedLyrics(lrc: String): List<LyricLine> {
        // Only the first offset tag counts; a missing tag or an unparseable value gives 0.
        val offsetMs = offsetTag.matcher(lrc).run {
            if (find()) group(1)?.toLongOrNull() ?: 0L else 0L
        }
        val out = ArrayList<LyricLine>()
        for (rawLine in lrc.lines()) {
            val line = rawLine.trim()
            // Offset lines are skipped here because their value was already applied above.
            if (line.isEmpty() || line.startsWith("[offset:", true)) continue
            val matches = timeTag.findAll(line).toList()
            // Lines without a time tag, such as [ar:...] headers, are dropped.
            if (matches.isEmpty()) continue
            // Removing the tags can leave double spaces, which are collapsed into single spaces.
            val text = line
                .replace(timeTag, "")
                .replace(voiceTag, "")
                .replace("[ \\t]{2,}".toRegex(), " ")
                .trim()
            if (text.isBlank()) continue
            // Each time tag on a line produces its own entry with the same text.
            for (m in matches) {
                val min = m.groupValues[1].toLong()
                val sec = m.groupValues[2].toLong()
                val fracStr = m.groupValues[3]
                // The fraction is scaled to milliseconds: "5" gives 500, "45" gives 450, and "450"
                // stays 450.
                val frac = when (fracStr.length) {
                    0 -> 0L
                    1 -> fracStr.toLong() * 100
                    2 -> fracStr.toLong() * 10
                    else -> fracStr.take(3).toLong()
                }
                // Example: [01:02.34] with offset +500 gives (60+2)*1000+340+500 = 62840. Negative
                // offsets are clamped at 0.
                out.add(LyricLine(((min * 60 + sec) * 1000 + frac + offsetMs).coerceAtLeast(0L), text))
            }
        }
        // The sort is stable, so lines with equal times keep their order in the file.
        out.sortBy { it.timeMs }
        return out
    }
}
