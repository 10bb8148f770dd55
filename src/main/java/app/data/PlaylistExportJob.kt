/*
 * Exports a playlist to outputUri. It reads the playlist items in position order, matches each one
 * to a loaded track, builds location, title and duration entries, passes them to M3uWriter and
 * writes the result as UTF-8. An empty playlist or an output that can't be opened ends with a
 * status message rather than an exception.
 */
package app.data

import android.content.Context
import android.net.Uri

import com.lansafen.music.data.AppDb

class PlaylistExportJob(
    private val context: Context,
    private val playlistId: Long,
    private val outputUri: Uri,
) {
    suspend fun run(): String {
        val dao = AppDb.callback.getDatabase(context).playlistDao()
        val songs = dao.getSongsInPlaylist(playlistId).sortedBy { it.position }
        if (songs.isEmpty()) return "This playlist is empty"
        val allMedia = TrackRepository.loadTracks(context)
        val byUri = allMedia.associateBy { it.uri.toString() }
        // This is a fallback lookup for items whose stored key differs from the track's URI string
        // but has the same numeric id.
        val idToSong = allMedia.mapNotNull { s -> MediaLibrary.getNumericId(s.uri.toString())?.let { it to s } }.toMap()
        val locations = songs.map { item ->
            val song = byUri[item.songUri]
                ?: MediaLibrary.getNumericId(item.songUri)?.let { idToSong[it] }
            if (song == null) {
                // An item with no matching track keeps its stored key as its location and gets no
                // title or duration.
                LocationEntry(location = item.songUri, title = null, seconds = null)
            } else {
                // The location falls back from filePath to dir/name, then to name alone, then to
                // the URI. For example, relativePath "Music/" and displayName "a.mp3" give
                // "Music/a.mp3".
                val location = song.filePath.ifBlank {
                    val dir = song.relativePath.trimEnd('/')
                    val name = song.displayName.ifBlank {
                        Regex("[\\\\/:*?\"<>|]").replace(song.title, "_").trim()
                    }
                    if (dir.isNotBlank() && name.isNotBlank()) "$dir/$name"
                    else if (name.isBlank()) song.uri.toString()
                    else name
                }
                // A blank artist or "Unknown artist", in any case, leaves the title without an
                // artist prefix.
                val artist = song.artist.takeIf { it.isNotBlank() && !it.equals("Unknown artist", ignoreCase = true) }
                val title = if (artist != null) "$artist - ${song.title}" else song.title
                // The duration is cut to whole seconds, so 2999 ms gives 2.
                LocationEntry(location = location, title = title, seconds = (song.durationMs / 1000).toInt())
            }
        }
        context.contentResolver.openOutputStream(outputUri)?.use { out ->
            out.write(M3uWriter.write(locations).toByteArray(Charsets.UTF_8))
        } ?: return "Couldn't write that file"
        return "Exported ${locations.size} songs"
    }
}
