/*
 * Moves user-authored track metadata between the database, audio file tags and a JSON archive.
 * Scanning reads a grouping tag from each song's file and saves a metadata row for every song that
 * has none yet. Export flattens metadata rows, tags, links, segments and smart playlists into one
 * archive written with the shared json instance. Import decodes that archive and merges it back,
 * using getOrCreateTrack to supply blank rows for unknown URIs. The rest build a song's play
 * window, URI-keyed lookups of library data, and a size-limited selection of tracks.
 */
package app.library

import android.content.Context
import android.net.Uri
import app.data.DbQueryFunction
import app.data.SegmentEntity
import app.data.SmartPlaylistEntity
import app.data.Song
import app.data.TrackLink
import app.data.TrackMeta
import app.data.TrackTag
import app.data.PlayStat
import com.lansafen.music.App
import com.lansafen.music.data.AppDb
import java.io.File
import kotlin.random.Random
import kotlinx.serialization.json.Json
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.TagOptionSingleton

/** Reads, exports and imports user-authored track metadata. */
object LibraryTransfer {
    private val json = Json { DbQueryFunction(21).invoke(this) }

    /** Reads grouping tags from audio files that do not already have track metadata. */
    suspend fun scanTrackTags(songs: List<Song>) {
        val context = App.instance
        val dao = AppDb.callback.getDatabase(context).trackMetaDao()
        // The known set is built once and not updated inside the loop, so a URI listed twice in
        // songs is saved once per occurrence. A blank or unreadable path, or a file with no
        // grouping tag, still saves a row with an empty grouping.
        val known = dao.readAll().map { it.songUri }.toSet()
        songs.forEach { song ->
            val uri = song.uri.toString()
            if (uri in known) return@forEach
            val tagged = song.filePath.takeIf { it.isNotBlank() && File(it).canRead() }
                ?.let { readGrouping(File(it)) }
            dao.saveMeta(TrackMeta(songUri = uri, grouping = tagged.orEmpty()))
        }
    }

    /** Returns the first non-blank grouping-style tag of [file], or null. */
    private fun readGrouping(file: File): String? = runCatching {
        TagOptionSingleton.getInstance().setAndroid(true)
        val tag = AudioFileIO.read(file).tag ?: return null
        // Keys are tried in this order. FieldKey.valueOf throws for names that are not enum
        // constants, and the inner runCatching turns that into a fallback lookup by the raw key
        // string. The outer runCatching turns any read failure into null.
        listOf("GROUPING", "GRP1", "TIT1", "CONTENTGROUP").firstNotNullOfOrNull { key ->
            runCatching { tag.getFirst(FieldKey.valueOf(key)) }.getOrNull()
                ?.takeIf(String::isNotBlank)
                ?: tag.getFirst(key)?.takeIf(String::isNotBlank)
        }
    }.getOrNull()

    /** Writes a portable copy of the user's metadata to [uri]. */
    suspend fun exportLibrary(context: Context, uri: Uri): String {
        val dao = AppDb.callback.getDatabase(context).trackMetaDao()
        val metas = dao.readAll()
        // Only set values are exported: ratings above 0 and non-zero snoozes. A start/stop row is
        // written when any of start, stop, grouping or year is set, so a row with only a rating of
        // 3 gives a RatingRow and no StartStopRow.
        val archive = LibraryArchiveFile(
            ratings = metas.filter { it.rating > 0 }.map { RatingRow(it.songUri, it.rating) },
            tags = dao.allTags().map { TagRow(it.songUri, it.tag) },
            snoozes = metas.filter { it.snoozeUntil != 0L }.map { SnoozeRow(it.songUri, it.snoozeUntil) },
            links = dao.allLinks().map { LinkRow(it.songUri, it.nextUri) },
            segments = dao.allSegments().map { SegmentRowArchive(it.songUri, it.startMs, it.endMs, it.position) },
            smart = dao.allSmart().map { SmartRow(it.name, it.matchAll, it.rulesJson) },
            starts = metas
                .filterNot { it.startMs <= 0L && it.stopMs <= 0L && it.grouping.isBlank() && it.year <= 0 }
                .map { StartStopRow(it.songUri, it.startMs, it.stopMs, it.grouping, it.year) },
        )
        // A null stream makes the elvis return the error text. Exceptions thrown while writing are
        // not caught here.
        context.contentResolver.openOutputStream(uri)?.use {
            it.write(json.encodeToString(LibraryArchiveFile.serializer(), archive).toByteArray())
        } ?: return "Couldn't write that file"
        return "Exported ratings, tags, and mixes"
    }

    /**
     * Builds a song's play window from its metadata row, its saved parts and the listening
     * preferences. Silence head and tail count only when the trim preference is on.
     */
    suspend fun loadPlaybackState(context: Context, uri: String): PlayWindow {
        val database = AppDb.callback.getDatabase(context)
        val meta = database.trackMetaDao().readAll().firstOrNull { it.songUri == uri }
        val parts = database.trackMetaDao().parts(uri).map { PlayPart(it.startMs, it.endMs) }
        val prefs = context.getSharedPreferences("lansafen_listen", Context.MODE_PRIVATE)
        val trim = prefs.getBoolean("trim", false)
        val head = if (trim) meta?.silenceHeadMs ?: 0L else 0L
        val tail = if (trim) meta?.silenceTailMs ?: 0L else 0L
        return PlayWindow(
            uri = uri,
            parts = PlaybackPlanner.parts(parts, 0),
            stopMs = meta?.stopMs ?: 0L,
            silenceTailMs = tail,
            openingMs = maxOf(parts.firstOrNull()?.startMs ?: 0L, meta?.startMs ?: 0L, prefs.getLong("global_start", 0L), head)
                .coerceAtLeast(0L),
        )
    }

    suspend fun importLibrary(context: Context, uri: Uri): String {
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return "Couldn't read that file"
        // Any decoding failure returns the message through the non-local return in getOrElse.
        val archive = runCatching { json.decodeFromString(LibraryArchiveFile.serializer(), bytes.toString(Charsets.UTF_8)) }
            .getOrElse { return "That file is not a Quillmere library export" }
        val dao = AppDb.callback.getDatabase(context).trackMetaDao()

        // Merge imported values into the existing metadata rows before saving them.
        val byUri = LinkedHashMap(dao.readAll().associateBy(TrackMeta::songUri))
        archive.ratings.forEach { byUri[it.uri] = getOrCreateTrack(byUri, it.uri).copy(rating = it.rating.coerceIn(0, 5)) }
        archive.snoozes.forEach { byUri[it.uri] = getOrCreateTrack(byUri, it.uri).copy(snoozeUntil = it.until) }
        archive.starts.forEach {
            // The imported grouping replaces the stored one even when it is blank.
            byUri[it.uri] = getOrCreateTrack(byUri, it.uri).copy(
                startMs = it.startMs, stopMs = it.stopMs, year = it.year, grouping = it.grouping,
            )
        }
        // Every row in the map is saved, including existing rows the archive did not touch.
        byUri.values.forEach { dao.saveMeta(it) }

        archive.tags.forEach { dao.addTag(TrackTag(it.uri, it.tag)) }
        archive.links.forEach { dao.link(TrackLink(it.uri, it.nextUri)) }
        // Parts are replaced only for URIs present in the archive. They are cleared first, then
        // saved in start order with their archived positions.
        archive.segments.groupBy { it.uri }.forEach { (uri, entries) ->
            dao.clearParts(uri)
            entries.sortedBy { it.startMs }.forEach {
                dao.saveSegment(SegmentEntity(songUri = uri, startMs = it.startMs, endMs = it.endMs, position = it.position))
            }
        }
        // A smart playlist already held with the same name, match and rules is not added twice.
        val held = dao.allSmart().map { Triple(it.name, it.matchAll, it.rulesJson) }.toSet()
        archive.smart.filter { Triple(it.name, it.matchAll, it.rulesJson) !in held }.forEach {
            dao.savePlaylist(SmartPlaylistEntity(name = it.name, matchAll = it.matchAll, rulesJson = it.rulesJson))
        }
        // The counts are archive entries, not rows that actually changed.
        return "Imported ${archive.ratings.size} ratings and ${archive.tags.size} tags"
    }
}

/** Gathers play stats, metadata, tags, links and groupings keyed by song URI. */
suspend fun collectLibraryData(): LibraryData {
    val context = App.instance
    val database = AppDb.callback.getDatabase(context)
    val plays = database.playStatDao().readAll().associateBy(PlayStat::songUri)
    val metas = database.trackMetaDao().readAll().associateBy(TrackMeta::songUri)
    return LibraryData(
        stats = plays,
        metas = metas,
        tags = database.trackMetaDao().allTags().groupBy(TrackTag::songUri)
            .mapValues { entries -> entries.value.map(TrackTag::tag).toSet() },
        links = database.trackMetaDao().allLinks().associate { it.songUri to it.nextUri },
        grouping = metas
            .mapNotNull { (uri, meta) -> meta.grouping.takeIf(String::isNotBlank)?.let { uri to it } }
            .toMap(),
    )
}

/** Greedily picks the largest items of a fixed-seed shuffle whose summed sizes stay within [limit]. */
fun <T> pickTracksWithinLimit(limit: Long, candidates: ArrayList<Pair<T, Long>>): List<T> {
    if (limit <= 0) return emptyList()
    // Items with a size of 0 or less are dropped. The fixed seed makes the order repeatable, which
    // decides ties because maxByOrNull keeps the first maximum.
    val pool = candidates.filter { it.second > 0 }.shuffled(Random(0))
    val selected = mutableListOf<T>()
    var total = 0L
    val remaining = pool.toMutableList()
    while (true) {
        // Each round takes the largest item that still fits. With a limit of 10 and sizes 6, 5 and
        // 4, it picks 6, then 4 (total 10), and 5 never fits.
        val fit = remaining.filter { it.second + total <= limit }
        val next = fit.maxByOrNull { it.second } ?: break
        selected += next.first
        total += next.second
        remaining.remove(next)
    }
    return selected
}

/**
 * Returns the stored row, or inserts a blank TrackMeta for uri into map so that later import
 * sections build on the same row.
 */
fun getOrCreateTrack(map: LinkedHashMap<String, TrackMeta>, uri: String): TrackMeta {
    var track = map[uri]
    if (track == null) {
        track = TrackMeta(songUri = uri)
        map[uri] = track
    }
    return track
}
