package app.download

import android.content.Context
import com.lansafen.music.App
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.playlist.PlaylistInfo
import org.schabi.newpipe.extractor.search.SearchInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem

/** Turns a pasted or shared link into queued downloads: one link per video or per track. */
object PlaylistImporter {
    /** The list parameter of a YouTube link. */
    val YOUTUBE_PLAYLIST_REGEX = Regex("(?i)list=[A-Za-z0-9_-]+")

    /** A Spotify track, album or playlist link; group 1 is the kind, group 2 the id. */
    val SPOTIFY_LINK_REGEX = Regex("(?i)open\\.spotify\\.com/(?:intl-[a-z]+/)?(track|album|playlist)/([A-Za-z0-9]+)")

    /** Spotify's web address; the setting lansafen.spotify points it elsewhere. */
    private val spotifyBase: String get() = System.getProperty("lansafen.spotify") ?: "https://open.spotify.com"

    /** [force] is "Download anyway": a song already in the library is downloaded again. */
    fun importPlaylistBlocking(context: Context, url: String, quality: Int, force: Boolean = false): ImportResult =
        runBlocking { resolveLink(url, context, quality, null, true, force) }

    /**
     * Queues one YouTube link. A link still queued is skipped; one whose video is already in the library
     * is skipped and reported as known, unless [force].
     */
    suspend fun addLink(context: Context, link: String, quality: Int, autoDownload: Boolean, force: Boolean = false): ImportResult {
        val videoId = TrackMatcher.extractVideoId(link) ?: return ImportResult(0, 0, "Paste a YouTube or Spotify link")
        val known = App.instance.database.linkDao().findByLink(link)
        if (known != null && known.status in 0..1) return ImportResult(0, 1, "Already in your downloads")
        val saved = if (force) null else TrackMatcher.match(Incoming(videoId), LibraryLoader.loadTracks(context))
        if (saved != null) return ImportResult(0, 1, "Already in your library", ImportResult.Known(saved.title, saved.playUri))
        // A link saved or failed before is downloaded again.
        if (known != null) DownloadScheduler.saveAndEnqueue(context, known) else DownloadScheduler.fetchAndDownload(context, link, null, null, quality)
        return ImportResult(1, 0, "Queued for download")
    }

    /** Queues a link; with [again], a link saved or failed before is downloaded again. */
    private suspend fun queue(context: Context, link: String, title: String?, artist: String?, quality: Int, again: Boolean): Boolean {
        val known = if (again) App.instance.database.linkDao().findByLink(link)?.takeIf { it.status >= 2 } else null
        if (known == null) return DownloadScheduler.fetchAndDownload(context, link, title, artist, quality)
        DownloadScheduler.saveAndEnqueue(context, known)
        return true
    }

    /** Queues every video of a YouTube playlist. */
    suspend fun importYoutubePlaylist(context: Context, link: String, quality: Int, onDownloaded: ((Any?) -> Any?)?, autoDownload: Boolean): ImportResult {
        ensureExtractor()
        val items = runCatching { PlaylistInfo.getInfo(ServiceList.YouTube, link).relatedItems }
            .getOrElse { return ImportResult(0, 0, "Couldn't read the playlist: ${it.message}") }
        return queueAll(context, items.map { Triple(it.url, it.name, it.uploaderName) }, quality)
    }

    /** Finds each track of a Spotify link on YouTube and queues the closest video. */
    suspend fun importSpotifyLink(context: Context, link: String, quality: Int, onDownloaded: ((Any?) -> Any?)?, autoDownload: Boolean, force: Boolean = false): ImportResult {
        val match = SPOTIFY_LINK_REGEX.find(link) ?: return ImportResult(0, 0, "Not a Spotify link")
        val (kind, id) = match.destructured
        val tracks = runCatching { spotifyTracks(kind.lowercase(), id) }
            .getOrElse { return ImportResult(0, 0, "Couldn't read the Spotify link: ${it.message}") }
        if (tracks.isEmpty()) return ImportResult(0, 0, "No tracks found")
        // Tracks whose title, artist and length are already in the library are skipped.
        val library = if (force) emptyList() else LibraryLoader.loadTracks(context)
        val (owned, wanted) = tracks.partition { TrackMatcher.match(it, library) != null }
        if (wanted.isEmpty() && owned.size == 1) {
            val song = TrackMatcher.match(owned[0], library)!!
            return ImportResult(0, 1, "Already in your library", ImportResult.Known(song.title, song.playUri))
        }
        ensureExtractor()
        val found = wanted.mapNotNull { track ->
            val query = listOf(track.title, track.artist).filterNot { it.isNullOrBlank() }.joinToString(" ")
            val videos = runCatching { SearchInfo.getInfo(ServiceList.YouTube, ServiceList.YouTube.searchQHFactory.fromQuery(query)).relatedItems }
                .getOrDefault(emptyList()).filterIsInstance<StreamInfoItem>()
            val known = videos.map { KnownTrack(TrackMatcher.extractVideoId(it.url), it.name, it.uploaderName.orEmpty(), it.duration * 1000, it.url) }
            // The same title, artist and length wins; else the search's first video.
            (TrackMatcher.match(track, known) ?: known.firstOrNull())?.let { Triple(it.playUri, track.title, track.artist) }
        }
        val result = queueAll(context, found, quality, force).let { it.copy(skipped = it.skipped + owned.size) }
        val missing = wanted.size - found.size
        return if (missing == 0) result else result.copy(message = result.message + " · $missing not found")
    }

    private suspend fun queueAll(context: Context, links: List<Triple<String, String?, String?>>, quality: Int, force: Boolean = false): ImportResult {
        var added = 0
        links.forEach { (url, title, artist) ->
            if (queue(context, url, title, artist, quality, force)) added++
        }
        val skipped = links.size - added
        return ImportResult(added, skipped, "Queued $added of ${links.size}" + if (skipped > 0) " · $skipped already there" else "")
    }

    /** Title and artist of each track: one for a track link, the track list of an album or playlist. */
    private fun spotifyTracks(kind: String, id: String): List<Incoming> {
        val html = AudioStreamResolver.client.newCall(Request.Builder().url("$spotifyBase/embed/$kind/$id").build()).execute().use {
            if (!it.isSuccessful) throw java.io.IOException("HTTP ${it.code}")
            it.body?.string().orEmpty()
        }
        val data = Regex("<script id=\"__NEXT_DATA__\"[^>]*>(.*?)</script>", RegexOption.DOT_MATCHES_ALL).find(html)?.groupValues?.get(1)
            ?: throw java.io.IOException("No track data")
        val entity = JSONObject(data).getJSONObject("props").getJSONObject("pageProps").getJSONObject("state")
            .getJSONObject("data").getJSONObject("entity")
        val list = entity.optJSONArray("trackList")
        if (list == null) {
            val artists = entity.optJSONArray("artists")
            val artist = if (artists == null) "" else (0 until artists.length()).joinToString(", ") { artists.getJSONObject(it).optString("name") }
            return listOf(Incoming(null, entity.optString("name", entity.optString("title")), artist, entity.optLong("duration")))
        }
        return (0 until list.length()).map { list.getJSONObject(it).let { t -> Incoming(null, t.optString("title"), t.optString("subtitle"), t.optLong("duration")) } }
    }

    private fun ensureExtractor() {
        if (NewPipe.downloader == null) NewPipe.init(OkHttpDownloader)
    }
}
