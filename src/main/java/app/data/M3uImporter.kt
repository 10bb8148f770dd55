package app.data

import android.content.Context
import android.net.Uri
import com.lansafen.music.data.AppDb

/**
 * Turns an .m3u playlist into a playlist of songs on this phone.
 *
 * Each line of the file is a file address, in play order. Every address is matched to a
 * track already scanned on this phone; addresses that match nothing are skipped.
 */
class M3uImporter(private val context: Context, private val uri: Uri) {

    suspend fun importPlaylist(): String {
        val raw = context.contentResolver.openInputStream(uri)?.use {
            it.readBytes().toString(Charsets.UTF_8)
        } ?: return "Couldn't read that file"

        // Parse the entries; an #EXTINF line gives the title and duration of the entry after it.
        val entries = ArrayList<LocationEntry>()
        var pendingTitle: String? = null
        var pendingDuration: Int? = null
        for (line in raw.lines()) {
            // Trimming comes first, then the byte order mark is dropped, so a first line that
            // starts with one still matches "#EXTM3U" or a path.
            val clean = line.trim().removePrefix("\uFEFF")
            if (clean.isEmpty()) continue
            if (clean.equals("#EXTM3U", ignoreCase = true)) continue
            if (clean.startsWith("#")) {
                if (clean.startsWith("#EXTINF", ignoreCase = true)) {
                    // With no ':' the whole line is the body. For example, "#EXTINF:213,Artist -
                    // Song" gives duration 213 and title "Artist - Song"; "#EXTINF:-1" gives -1
                    // and no title.
                    val body = clean.substringAfter(':', clean)
                    val sep = body.indexOf(',')
                    pendingDuration = body.substringBefore(',').trim().toIntOrNull()
                    pendingTitle = if (sep >= 0) body.substringAfter(',').trim().takeIf { it.isNotBlank() } else null
                }
                continue
            }
            // Pending tag values go to this entry only and are then cleared, so a location without
            // its own #EXTINF line gets no title.
            entries += LocationEntry(clean, pendingTitle, pendingDuration)
            pendingTitle = null
            pendingDuration = null
        }
        if (entries.isEmpty()) return "No songs in that playlist"

        // Every track we know about, each carrying its stable key.
        val all = TrackRepository.loadTracks(context).map {
            SongRef(
                it.uri.toString(),
                it.title,
                it.artist,
                it.displayName.ifBlank { it.title },
                it.filePath,
                it.relativePath
            )
        }

        // Resolve each entry to a song. An exact file path match wins; otherwise fall back to a
        // path, file name or title match. Each library song can be used once so duplicate
        // filenames do not collapse into the same imported song.
        val usedKeys = HashSet<String>()
        val resolved = ArrayList<String>()  // stable keys
        for (entry in entries) {
            val location = entry.location.trim()
            val trimmedPath = location.trimEnd('/', '\\')
            val entryFileName = trimmedPath.substringAfterLast('/').substringAfterLast('\\')
                .ifBlank { trimmedPath }
            // Only unused songs with a non-blank path that equals the location, ignoring case,
            // count as exact matches.
            val matched = all.firstOrNull { c ->
                c.key !in usedKeys &&
                    c.filePath.isNotBlank() &&
                    c.filePath.equals(location, ignoreCase = true)
            }?.key ?: fallbackKey(
                all = all,
                usedKeys = usedKeys,
                location = location,
                fileName = entryFileName,
                entryTitle = entry.title
            )
            if (matched != null) {
                // Marking the key used keeps one library song from filling several entries, and
                // keeps each (playlistId, songUri) primary key of PlaylistItem unique within this
                // playlist.
                usedKeys += matched
                resolved += matched
            }
        }

        if (resolved.isEmpty()) return "None of those files are on this phone"

        // Name the new playlist after the imported file.
        val fileTitle = try {
            context.contentResolver.query(
                uri,
                arrayOf(android.provider.OpenableColumns.DISPLAY_NAME),
                null,
                null,
                null
            )?.use { c ->
                if (c.moveToFirst()) c.getString(0) else null
            }
        } catch (e: Throwable) {
            // Any failure to read the display name falls back to the default name.
            null
        }
        // "Road trip.m3u" becomes "Road trip"; a blank result uses "Imported playlist".
        val baseName = fileTitle
            ?.substringBeforeLast('.')
            ?.takeIf { it.isNotBlank() }
            ?: "Imported playlist"
        val name = baseName.take(80)

        // Save the new playlist with its songs, in the file's own order.
        val dao = AppDb.callback.getDatabase(context).playlistDao()
        val playlistId = dao.insertPlaylist(PlaylistEntity(name = name))
        resolved.forEachIndexed { position, key ->
            dao.addItem(PlaylistItem(playlistId = playlistId, songUri = key, position = position))
        }

        val found = resolved.size
        // Entries that resolved to no song are counted as not on this phone.
        val missing = entries.size - found
        return if (missing > 0) {
            "Imported $found songs · $missing not on this phone"
        } else {
            "Imported $found songs"
        }
    }

    private fun fallbackKey(
        all: List<SongRef>,
        usedKeys: Set<String>,
        location: String,
        fileName: String,
        entryTitle: String?
    ): String? {
        val targetFileName = fileName.lowercase()
        // Backslashes become '/' so Windows-style paths compare against stored paths.
        val targetPath = location.replace('\\', '/').lowercase()

        // A song whose file path, or folder plus display name, lines up with the entry's path at a
        // folder boundary, so "chor.mp3" does not match "anchor.mp3".
        val pathMatch = all.firstOrNull { c ->
            if (c.key in usedKeys) return@firstOrNull false
            val songPath = c.filePath.replace('\\', '/').lowercase()
            // For example, relativePath "Music/Rock/" and display name "a.mp3" give
            // "music/rock/a.mp3".
            val songFolderPath = "${c.relativePath.trim('/')}/${c.displayName}"
                .replace('\\', '/')
                .lowercase()
            val songRelative = songFolderPath.trim('/')
            (songPath.isNotBlank() &&
                (targetPath == songPath ||
                    targetPath.endsWith("/$songPath") ||
                    songPath.endsWith("/$targetPath") ||
                    songPath.endsWith("/" + targetPath.trimStart('/')))) ||
                (c.displayName.isNotBlank() && songRelative.isNotBlank() &&
                    (targetPath == songRelative ||
                        targetPath.endsWith("/$songRelative") ||
                        "/$targetPath".endsWith("/$songRelative")))
        }

        if (pathMatch != null) {
            return pathMatch.key
        }

        val targetFileCandidates = all.filter { c ->
            c.key !in usedKeys &&
                targetFileName.isNotBlank() &&
                (c.displayName.lowercase() == targetFileName || c.filePath.trim()
                    .trimEnd('/', '\\')
                    .let { path ->
                        path.substringAfterLast('/').substringAfterLast('\\').ifBlank { path }
                    }
                    .lowercase() == targetFileName)
        }
        if (targetFileCandidates.size == 1) return targetFileCandidates[0].key
        // When several songs share the file name, the one whose title or artist appears in the
        // entry title wins; otherwise the first in library order is used.
        if (targetFileCandidates.size > 1) {
            val targetTitle = entryTitle?.lowercase().orEmpty()

            val titleMatch = targetFileCandidates.firstOrNull { c ->
                targetTitle.isNotBlank() &&
                    (targetTitle.contains(c.title.lowercase()) ||
                        targetTitle.contains(c.artist.lowercase()))
            }
            if (titleMatch != null) return titleMatch.key

            return targetFileCandidates[0].key
        }

        // Last fallback: match a song title against the part of the entry title after its last '-'.
        val targetTitle = entryTitle?.substringAfterLast('-')?.trim()?.lowercase().orEmpty()
        // The title after the last '-' must be longer than one character. For example, "Artist -
        // Song" is matched as "song".
        if (targetTitle.length > 1) {
            return all.firstOrNull { c ->
                c.key !in usedKeys && c.title.trim().lowercase() == targetTitle
            }?.key
        }

        return null
    }
}
