/*
 * Opens the app's Room database once and merges track lists from the media library and a folder
 * scan. getDatabase creates the shared AppDb instance on first use with three migrations.
 * loadTracks reads the indexed library and, only if audio permission is held, adds query and
 * folder-scan results, then removes duplicates through mergeSongLists. songKey groups songs by
 * artist and album. bindUpdate fills an update statement from a TrackRecord.
 */
package app.data

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.room.Room
import com.lansafen.music.data.AppDb
import androidx.sqlite.SQLiteStatement

class TrackRepository {

    /** The one instance of the Room database. */
    fun getDatabase(context: Context): AppDb {
        // Double-checked locking: the second null check inside synchronized stops two threads that
        // both saw null from building two databases.
        return AppDb.INSTANCE ?: synchronized(this) {
            AppDb.INSTANCE ?: run {
                // Uses the application context, so the stored database does not hold on to an
                // activity or service.
                Room.databaseBuilder(
                    context.applicationContext,
                    AppDb::class.java,
                    "musicapp.db"
                )
                    .addMigrations(AppDb.migration1To2, AppDb.migration2To3, AppDb.migration3To4)
                    .build()
                    .also { AppDb.INSTANCE = it }
            }
        }
    }

    companion object {

        /** A song's group key, which decides whether it belongs to an album. */
        fun songKey(song: Song): String {
            val album = song.album.trim().lowercase()
            // Blank, "unknown" and "<unknown>" albums return "", and callers count that as no
            // album.
            if (album.isBlank() || album == "unknown" || album == "<unknown>") return ""
            return "${song.artist.trim().lowercase()}\u0000$album"
        }

        /** Merges the indexed library with a direct scan of the music folders. */
        fun loadTracks(context: Context): List<Song> {
            val libraryTracks = runCatching { MediaLibrary.loadLibrary(context) }.getOrDefault(emptyList())
            // On API 33 and above the check uses READ_MEDIA_AUDIO, and below it
            // READ_EXTERNAL_STORAGE.
            val hasAudioPerm = ContextCompat.checkSelfPermission(
                context,
                if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO
                else Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            // Without permission, no query or folder scan runs and only the library's tracks are
            // returned.
            if (!hasAudioPerm) return libraryTracks

            val folderTracks = runCatching {
                val queried = MediaLibrary.queryAudioTracks(context)
                val knownPaths = queried.mapNotNull { it.filePath.lowercase().takeIf(String::isNotBlank) }.toHashSet()
                // Scanned tracks come before queried ones. If either call throws, the whole folder
                // list is empty.
                MediaLibrary.scanMusicFolders(context, knownPaths) + queried
            }.getOrDefault(emptyList())

            return mergeSongLists(libraryTracks, folderTracks)
        }

        /** Indexed tracks first, then the folder scan's tracks that are not already listed. */
        private fun mergeSongLists(libraryTracks: List<Song>, folderTracks: List<Song>): List<Song> =
            (libraryTracks + folderTracks).distinctBy { song ->
                MediaLibrary.getNumericId(song.uri.toString()) ?: song.filePath.ifBlank { song.uri.toString() }
            }

        /** Binds a record's values to the update statement (the id comes again at the end). */
        fun bindUpdate(statement: SQLiteStatement, value: Any) {
            // Any value that is not a TrackRecord throws ClassCastException here.
            val record = value as TrackRecord
            val id = record.id
            // Thirteen positions are bound. The id fills both the first and the last.
            statement.bindLong(1, id)
            statement.bindText(2, record.title)
            val artist = record.artist
            // Null artist, album, uri, artworkUri and lastPlayedAt are bound as SQL NULL rather
            // than as text or numbers.
            if (artist == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, artist)
            }
            val album = record.album
            if (album == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, album)
            }
            statement.bindLong(5, record.durationMs)
            statement.bindLong(6, record.dateAdded)
            statement.bindLong(7, record.rating.toLong())
            statement.bindLong(8, record.playCount)
            val uri = record.uri
            if (uri == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, uri)
            }
            val artworkUri = record.artworkUri
            if (artworkUri == null) {
                statement.bindNull(10)
            } else {
                statement.bindText(10, artworkUri)
            }
            // The favorite flag is stored as 1 or 0.
            statement.bindLong(11, if (record.favorite) 1L else 0L)
            val lastPlayedAt = record.lastPlayedAt
            if (lastPlayedAt == null) {
                statement.bindNull(12)
            } else {
                statement.bindLong(12, lastPlayedAt)
            }
            statement.bindLong(13, id)
        }
    }
}
