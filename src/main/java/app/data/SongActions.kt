package app.data

import androidx.compose.runtime.mutableStateOf
import app.actions.loadTrackMeta
import app.actions.WriteTagsCoroutine
import com.lansafen.music.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * What Song tools saves for a song: its rating, snooze and parts and the song that always follows
 * it (the app's own track_meta, segments and track_links), and its title and artists, which go
 * into the file's tags as Edit tags writes them.
 */
object SongActions {
    private val dao get() = App.instance.database.trackMetaDao()

    /** The song's row of track_meta, or a new one. */
    suspend fun meta(song: Song): TrackMeta = loadTrackMeta(song) ?: TrackMeta(song.id)

    private val writes = Mutex()

    /** Saves [change] of the song's row, one change at a time, so that two quick taps don't undo each other. */
    suspend fun update(song: Song, change: (TrackMeta) -> TrackMeta) = writes.withLock { dao.saveMeta(change(meta(song))) }

    suspend fun setRating(song: Song, rating: Int) = update(song) { it.copy(rating = rating) }

    /** Mixes leave the song out until [days] days from now. */
    suspend fun snooze(song: Song, days: Long) =
        update(song) { it.copy(snoozeUntil = System.currentTimeMillis() + days * 86_400_000L) }

    /** A negative snooze never ends. */
    suspend fun hide(song: Song) = update(song) { it.copy(snoozeUntil = -1L) }

    suspend fun unsnooze(song: Song) = update(song) { it.copy(snoozeUntil = 0L) }

    suspend fun setTitle(song: Song, title: String) = writeTags(song, title, song.artist, song.album)

    /** The primary artist, then the others. */
    suspend fun setArtists(song: Song, primary: String, others: String) =
        writeTags(song, song.title, listOf(primary, others).filter { it.isNotBlank() }.joinToString(", "), song.album)

    /** Writes the tags through Edit tags' WriteTagsCoroutine; true when the file was written. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun writeTags(song: Song, title: String, artist: String, album: String) = withContext(
        Dispatchers.IO,
        WriteTagsCoroutine(App.instance, song, mutableStateOf(title), mutableStateOf(artist), mutableStateOf(album), null) as suspend CoroutineScope.() -> Boolean,
    )

    /** Adds the part from [start] to [end], in seconds, after the song's other parts; text that is not a number saves nothing. */
    suspend fun setParts(song: Song, start: String, end: String) {
        val from = start.trim().toDoubleOrNull() ?: return
        val to = end.trim().toDoubleOrNull() ?: return
        dao.saveSegment(SegmentEntity(songUri = song.id, startMs = (from * 1000).toLong(), endMs = (to * 1000).toLong(), position = dao.parts(song.id).size))
    }

    suspend fun clearParts(song: Song) = dao.clearParts(song.id)

    /** The song's own tags, from track_tags. */
    suspend fun tags(song: Song) = dao.allTags().filter { it.songUri == song.id }.map { it.tag }

    /** [next] always plays after [song]. */
    suspend fun setPlayNext(song: Song, next: Song) = dao.link(TrackLink(song.id, next.id))
}
