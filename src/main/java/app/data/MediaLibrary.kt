/*
 * Builds the app's list of audio tracks from MediaStore queries, saved file records and direct
 * folder scans, and loads embedded cover art. queryTracks is the shared query path: each caller
 * first asks for the full projection and retries with the base columns if that throws, and
 * readTrack turns each cursor row into a Song. loadLibrary merges three sources in a fixed order
 * (the app's Music folder, an optional granted download tree, then saved file uris) and
 * deduplicates them through addUniqueTrack. scanMusicFolders reads tags straight from files that
 * are not already known. Artwork results are shared across calls through artworkCache and
 * missingArtwork.
 */
package app.data

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.lansafen.music.data.AppDb
import app.download.StoragePaths
import java.io.File
import java.util.Locale

object MediaLibrary {
    /**
     * Read and filled by loadArtwork and read by getCachedArtwork under keys of the form
     * uri@maxSize, so one uri requested at two sizes is stored twice.
     */
    val artworkCache = BitmapMemoryCache(24 * 1024 * 1024)
    /**
     * Keys whose file was opened but had no embedded picture, so later calls return null without
     * opening the file again. This object never removes entries.
     */
    val missingArtwork = HashSet<String>()

    fun loadArtwork(context: Context, uri: Uri, maxSize: Int): Bitmap? {
        val key = "$uri@$maxSize"
        // The cache is checked before the no-art set, and only a miss on both opens the file.
        artworkCache.get(key)?.let { return it }
        if (key in missingArtwork) return null
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            val bytes = retriever.embeddedPicture
            // Only a missing picture is remembered; an exception falls to the catch without
            // recording the key, so that uri is tried again on the next call.
            if (bytes == null) {
                missingArtwork.add(key)
                return null
            }
            // The first decode only fills outWidth and outHeight, without allocating pixels, so
            // the sample size can be chosen before the real decode.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            var sample = 1
            // Doubles the sample while the halved width still reaches maxSize. For outWidth 1200
            // and maxSize 300: 600 >= 300 gives 2, 300 >= 300 gives 4, and 150 stops it, so the
            // bitmap decodes at width 300. Only the width is considered.
            while (bounds.outWidth / (sample * 2) >= maxSize) sample *= 2
            // A null decode is neither cached nor added to missingArtwork.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
                ?.also { artworkCache.put(key, it) }
        } catch (_: Exception) {
            null
        } finally {
            // Release runs on every path, and its own failure is swallowed so it cannot replace
            // the returned bitmap or null.
            try { retriever.release() } catch (_: Exception) {}
        }
    }

    /**
     * Only looks in memory and never decodes, so it returns null until loadArtwork has stored that
     * exact uri and size.
     */
    fun getCachedArtwork(uri: Uri, maxSize: Int): Bitmap? =
        artworkCache.get("$uri@$maxSize")

    /**
     * Merges the external collection with the internal one on API 29 and up. Deduplication uses
     * the full uri text, so equal ids from the two volumes both stay.
     */
    fun queryAudioTracks(context: Context): ArrayList<Song> {
        val result = ArrayList<Song>()
        val seenUris = HashSet<String>()
        val sources = ArrayList<Uri>()
        sources.add(getExternalAudioUri())
        if (Build.VERSION.SDK_INT >= 29) {
            sources.add(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_INTERNAL))
        }

        for (source in sources) {
            val rows =
                try {
                    // If the full projection throws, the base columns are tried; if that also
                    // fails, this source contributes nothing.
                    queryTracks(context, source, getAudioProjection(true), null, null)
                } catch (_: Exception) {
                    try {
                        queryTracks(context, source, getAudioProjection(false), null, null)
                    } catch (_: Exception) {
                        emptyList()
                    }
                }

            rows.forEach {
                val key = it.uri.toString()
                if (seenUris.add(key)) result.add(it)
            }
        }

        return result
    }

    // Re-points a media item's id at the external audio collection.
    fun toExternalUri(uri: Uri): Uri {
        // Before API 29 the uri is returned as is.
        if (Build.VERSION.SDK_INT < 29) return uri
        val id = try {
            ContentUris.parseId(uri)
        } catch (_: Exception) {
            // parseId throws when the last segment is not a number, so such uris come back
            // unchanged.
            return uri
        }
        // parseId gives -1 when the uri has no path segment.
        if (id < 0L) return uri
        return ContentUris.withAppendedId(getExternalAudioUri(), id)
    }

    fun getExternalAudioUri(): Uri {
        return if (Build.VERSION.SDK_INT >= 29) MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        else MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    }

    /**
     * With false, only the twelve base columns are returned. Each extra column is added only on
     * the API level checked beside it.
     */
    fun getAudioProjection(includeExtraMetadata: Boolean): Array<String> =
        buildList {
            add(MediaStore.Audio.Media._ID)
            add(MediaStore.Audio.Media.TITLE)
            add(MediaStore.Audio.Media.ARTIST)
            add(MediaStore.Audio.Media.ALBUM)
            add(MediaStore.Audio.Media.DURATION)
            add(MediaStore.Audio.Media.DATE_ADDED)
            add(MediaStore.Audio.Media.DISPLAY_NAME)
            add(MediaStore.Audio.Media.MIME_TYPE)
            add(MediaStore.Audio.Media.BITRATE)
            add(MediaStore.Audio.Media.DATA)
            add(MediaStore.Audio.Media.TRACK)
            add(MediaStore.Audio.Media.YEAR)
            if (includeExtraMetadata) {
                add(MediaStore.Audio.Media.IS_MUSIC)
                add(MediaStore.Audio.Media.IS_RINGTONE)
                add(MediaStore.Audio.Media.IS_ALARM)
                add(MediaStore.Audio.Media.IS_NOTIFICATION)
                add(MediaStore.Audio.Media.IS_PODCAST)
                if (Build.VERSION.SDK_INT >= 29) add(MediaStore.Audio.Media.RELATIVE_PATH)
                if (Build.VERSION.SDK_INT >= 30) add(MediaStore.Audio.Media.GENRE)
                if (Build.VERSION.SDK_INT >= 29) add(MediaStore.Audio.Media.IS_AUDIOBOOK)
                if (Build.VERSION.SDK_INT >= 31) add(MediaStore.Audio.Media.IS_RECORDING)
            }
        }.toTypedArray()

    /**
     * Rows come newest first by DATE_ADDED. A null cursor is turned into an exception so that
     * callers' fallback to the smaller projection and their empty-list catch apply.
     */
    fun queryTracks(
        context: Context,
        storageUri: Uri,
        projection: Array<String>,
        selection: String?,
        selectionArgs: Array<String>?
    ): ArrayList<Song> {
        val result = ArrayList<Song>()
        val cursor = context.contentResolver.query(
            storageUri,
            projection,
            selection,
            selectionArgs,
            "${MediaStore.Audio.Media.DATE_ADDED} DESC"
        ) ?: throw IllegalStateException("audio query failed")

        // use closes the cursor even if readTrack throws partway through.
        cursor.use { while (it.moveToNext()) result.add(readTrack(storageUri, it)) }
        return result
    }

    /**
     * Sources are merged in a fixed order: the app folder, then the download tree, then saved
     * files. The first copy of a media id wins, so earlier sources take precedence.
     */
    fun loadLibrary(context: Context): ArrayList<Song> {
        val result = ArrayList<Song>()
        val seenMediaIds = HashSet<String>()

        val appFolderSel: String
        val appFolderArgs: Array<String>
        if (Build.VERSION.SDK_INT >= 29) {
            // On API 29 and up this is a prefix match on the app folder under Music, so subfolders
            // are included; older versions match the absolute DATA path instead.
            appFolderSel = "${MediaStore.Audio.Media.RELATIVE_PATH} LIKE ?"
            appFolderArgs = arrayOf("Music/Lansafen%")
        } else {
            appFolderSel = "${MediaStore.Audio.Media.DATA} LIKE ?"
            appFolderArgs = arrayOf("%/Music/Lansafen/%")
        }
        val appFolderRows =
            try {
                queryTracks(context, getExternalAudioUri(), getAudioProjection(true), appFolderSel, appFolderArgs)
            } catch (_: Exception) {
                try {
                    queryTracks(context, getExternalAudioUri(), getAudioProjection(false), appFolderSel, appFolderArgs)
                } catch (_: Exception) {
                    emptyList()
                }
            }
        appFolderRows.forEach {
            addUniqueTrack(seenMediaIds, result, it)
        }

        // The download folder only counts while its tree grant is still writable.
        var rawTreeUri = context.getSharedPreferences("lansafen", Context.MODE_PRIVATE)
            .getString("download_tree_uri", null)
        if (rawTreeUri != null) {
            val treeUri = Uri.parse(rawTreeUri)
            // The stored tree is used only if a persisted permission for that exact uri still
            // includes write access.
            val granted = context.contentResolver.persistedUriPermissions
                .any { it.uri == treeUri && it.isWritePermission }
            if (!granted) rawTreeUri = null
        }

        // tree is the relative path that StoragePaths derives from the tree's document id; it is
        // null if either step yields null.
        val tree = rawTreeUri?.let { StoragePaths.treeDocumentId(it) }?.let { StoragePaths.relativePath(it) }
        // Trees whose path starts with the app folder path are skipped, since those rows were
        // already gathered above.
        if (rawTreeUri != null && tree != null && tree != "Music/Lansafen"
            && !tree.startsWith("Music/Lansafen/") && !tree.startsWith("Music/Lansafen")
        ) {
            val treeSel: String
            val treeArgs: Array<String>
            if (Build.VERSION.SDK_INT >= 29) {
                // The LIKE pattern catches tree/ and anything below it; the equality catches a
                // path stored exactly as tree.
                treeSel = "${MediaStore.Audio.Media.RELATIVE_PATH} LIKE ? OR ${MediaStore.Audio.Media.RELATIVE_PATH} = ?"
                treeArgs = arrayOf("$tree/%", tree)
            } else {
                treeSel = "${MediaStore.Audio.Media.DATA} LIKE ?"
                treeArgs = arrayOf("%/$tree/%")
            }
            val treeRows =
                try {
                    queryTracks(context, getExternalAudioUri(), getAudioProjection(true), treeSel, treeArgs)
                } catch (_: Exception) {
                    try {
                        queryTracks(context, getExternalAudioUri(), getAudioProjection(false), treeSel, treeArgs)
                    } catch (_: Exception) {
                        emptyList()
                    }
                }
            treeRows.forEach {
                addUniqueTrack(seenMediaIds, result, it)
            }
        }

        // A failure to read the saved records leaves only the MediaStore rows.
        val savedFileUris: List<String> = try {
            AppDb.callback.getDatabase(context).linkDao().savedFiles()
        } catch (_: Exception) {
            emptyList()
        }

        val missingIds = ArrayList<Long>()
        val missingUris = ArrayList<Uri>()
        // Saved uris already seen by media id are skipped. A numeric last segment is looked up by
        // id; anything else is read directly. For example, …/audio/media/42 gives id 42, while a
        // uri whose last segment is not all digits goes to missingUris.
        savedFileUris.forEach { savedUri ->
            val mediaId = getNumericId(savedUri) ?: savedUri
            if (mediaId !in seenMediaIds) {
                val numericId = getNumericId(savedUri)?.toLongOrNull()
                if (numericId != null) missingIds.add(numericId) else missingUris.add(Uri.parse(savedUri))
            }
        }

        if (missingIds.isNotEmpty()) {
            val fallback = ArrayList<Song>()
            // distinct removes repeated ids, and chunked keeps each IN list at 80 bound arguments
            // or fewer; 170 ids run as queries of 80, 80 and 10.
            missingIds.distinct().chunked(80).forEach { chunk ->
                val selection = "${MediaStore.Audio.Media._ID} IN (" + chunk.joinToString(",") { "?" } + ")"
                val args = chunk.map { it.toString() }.toTypedArray()
                // A chunk that fails with both projections is dropped, and the remaining chunks
                // still run.
                try {
                    fallback.addAll(queryTracks(context, getExternalAudioUri(), getAudioProjection(true), selection, args))
                } catch (_: Exception) {
                    try {
                        fallback.addAll(queryTracks(context, getExternalAudioUri(), getAudioProjection(false), selection, args))
                    } catch (_: Exception) {}
                }
            }
            // readTrack builds these uris as the external collection plus the id, so their keys
            // match the numeric ids tracked in seenMediaIds.
            fallback.forEach { addUniqueTrack(seenMediaIds, result, it) }
        }

        missingUris.forEach { uri ->
            val retriever = MediaMetadataRetriever()
            val song = try {
                retriever.setDataSource(context, uri)
                // Files reached this way get an empty file path, isMusic set to true and dateAdded
                // 0.
                readMetadataTrack(uri, retriever, "", true)
            } catch (_: Exception) {
                null
            } finally {
                try { retriever.release() } catch (_: Exception) {}
            }
            // A null song means the file could not be opened or read and is skipped.
            if (song != null) addUniqueTrack(seenMediaIds, result, song)
        }
        return result
    }

    /**
     * Key is the numeric media id when the uri ends in one, otherwise the whole uri text, so
     * content uris from different collections that share an id count once.
     */
    fun addUniqueTrack(seenMediaIds: HashSet<String>, result: ArrayList<Song>, song: Song) {
        val key = getNumericId(song.uri.toString()) ?: song.uri.toString()
        if (seenMediaIds.add(key)) result.add(song)
    }

    /**
     * "…/media/42" gives "42"; an empty or non-digit last segment, such as "a.mp3", gives null.
     */
    fun getNumericId(uriText: String): String? {
        val lastSegment = Uri.parse(uriText).lastPathSegment ?: return null
        return lastSegment.takeIf { it.isNotEmpty() && it.all(Char::isDigit) }
    }

    /**
     * The Cursor helpers turn any column absent from the projection into 0, false or an empty
     * string, so rows read with the base projection still build a full Song.
     */
    fun readTrack(storageUri: Uri, cursor: Cursor): Song {
        val id = cursor.longValue(MediaStore.Audio.Media._ID)
        val data = cursor.stringOrNull(MediaStore.Audio.Media.DATA).orEmpty()
        // When RELATIVE_PATH is blank, the folder part of DATA is used:
        // "/storage/emulated/0/Music/a.mp3" gives the absolute "/storage/emulated/0/Music", and a
        // path with no slash gives "".
        val relativePath =
            cursor.stringOrNull(MediaStore.Audio.Media.RELATIVE_PATH).orEmpty()
                .ifBlank { data.substringBeforeLast('/', "") }
        val displayName = cursor.stringOrNull(MediaStore.Audio.Media.DISPLAY_NAME).orEmpty()
        val uri = ContentUris.withAppendedId(storageUri, id)

        // The "<unknown>" placeholder becomes "Unknown artist" for artist and an empty album.
        // TRACK is reduced modulo 1000, so 2005 becomes track 5.
        return Song(
            uri = uri,
            title = cursor.stringOrNull(MediaStore.Audio.Media.TITLE).orEmpty().ifBlank {
                // Title falls back to the display name, then to "Unknown".
                displayName.ifBlank { "Unknown" }
            },
            artist = cursor.stringOrNull(MediaStore.Audio.Media.ARTIST).orEmpty()
                .ifBlank { "Unknown artist" }
                .let { if (it == "<unknown>") "Unknown artist" else it },
            album = cursor.stringOrNull(MediaStore.Audio.Media.ALBUM).orEmpty()
                .let { if (it == "<unknown>") "" else it },
            durationMs = cursor.longValue(MediaStore.Audio.Media.DURATION),
            dateAdded = cursor.longValue(MediaStore.Audio.Media.DATE_ADDED),
            genre = cursor.stringOrNull(MediaStore.Audio.Media.GENRE).orEmpty(),
            relativePath = relativePath,
            displayName = displayName,
            mimeType = cursor.stringOrNull(MediaStore.Audio.Media.MIME_TYPE).orEmpty(),
            bitrate = cursor.longValue(MediaStore.Audio.Media.BITRATE).toInt(),
            filePath = data,
            isMusic = cursor.boolValue(MediaStore.Audio.Media.IS_MUSIC),
            isRingtone = cursor.boolValue(MediaStore.Audio.Media.IS_RINGTONE),
            isAlarm = cursor.boolValue(MediaStore.Audio.Media.IS_ALARM),
            isNotification = cursor.boolValue(MediaStore.Audio.Media.IS_NOTIFICATION),
            isRecording = cursor.boolValue(MediaStore.Audio.Media.IS_RECORDING),
            isPodcast = cursor.boolValue(MediaStore.Audio.Media.IS_PODCAST),
            isAudiobook = cursor.boolValue(MediaStore.Audio.Media.IS_AUDIOBOOK),
            trackNumber = (cursor.longValue(MediaStore.Audio.Media.TRACK) % 1000).toInt(),
            year = cursor.longValue(MediaStore.Audio.Media.YEAR).toInt()
        )
    }

    /**
     * A missing or null column reads as false, and any nonzero value as true.
     */
    fun Cursor.boolValue(column: String): Boolean = longValue(column) != 0L

    /**
     * getColumnIndex returns -1 for a column outside the projection, which yields 0 just like a
     * null value.
     */
    fun Cursor.longValue(column: String): Long {
        val index = getColumnIndex(column)
        return if (index >= 0 && !isNull(index)) getLong(index) else 0L
    }

    /**
     * Returns null both for a column outside the projection and for an SQL null.
     */
    fun Cursor.stringOrNull(column: String): String? {
        val index = getColumnIndex(column)
        return if (index >= 0 && !isNull(index)) getString(index) else null
    }

    /**
     * Builds a Song from tags rather than MediaStore columns; fields not passed here keep Song's
     * own defaults. Numeric tags that fail to parse become 0, and a track number like "3/12"
     * becomes 3.
     */
    fun readMetadataTrack(
        uri: Uri,
        retriever: MediaMetadataRetriever,
        data: String,
        isMusic: Boolean
    ): Song {
        // For a file uri this is the file name, which also becomes the title when the title tag is
        // blank.
        val displayName = uri.lastPathSegment ?: "Unknown"
        return Song(
            uri = uri,
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
                .orEmpty()
                .ifBlank { displayName },
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
                .orEmpty()
                .ifBlank { "Unknown artist" },
            album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM).orEmpty(),
            durationMs =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                    ?: 0L,
            dateAdded = 0L,
            genre = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE).orEmpty(),
            displayName = displayName,
            bitrate =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toIntOrNull()
                    ?: 0,
            filePath = data,
            isMusic = isMusic,
            hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
                ?.equals("yes", ignoreCase = true) == true,
            trackNumber =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER)
                    ?.substringBefore('/')?.toIntOrNull() ?: 0,
            year =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)?.toIntOrNull()
                    ?: 0,
            hasArt = retriever.embeddedPicture != null,
            sampleRate =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_SAMPLERATE)?.toIntOrNull()
                    ?: 0
        )
    }

    /**
     * existingPaths must hold lowercased absolute paths, since each file's path is lowercased
     * before the lookup. The scan returns as soon as it has 400 songs.
     */
    fun scanMusicFolders(context: Context, existingPaths: HashSet<String>): ArrayList<Song> {
        val result = ArrayList<Song>()
        val seenPaths = HashSet<String>()
        // distinctBy drops roots that resolve to the same folder; the public Music directory and
        // the Music folder under external storage have the same path, so only one is walked.
        val roots = listOf(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS),
            File(Environment.getExternalStorageDirectory(), "Recordings"),
            File(Environment.getExternalStorageDirectory(), "Call"),
            File(Environment.getExternalStorageDirectory(), "Sounds"),
            File(Environment.getExternalStorageDirectory(), "WhatsApp/Media"),
            File(Environment.getExternalStorageDirectory(), "Music")
        ).distinctBy { it.absolutePath }

        for (root in roots) {
            val files = ArrayList<File>()
            // Each root gets a fresh list, so the 400-file limit inside collectAudioFiles applies
            // per root, not overall.
            collectAudioFiles(root, 0, files)
            for (file in files) {
                if (result.size >= 400) return result
                val absPath = file.absolutePath
                if (absPath.lowercase(Locale.ROOT) in existingPaths) continue
                // Paths are compared in lowercase, so two spellings that differ only in case are
                // read once.
                if (!seenPaths.add(absPath.lowercase(Locale.ROOT))) continue

                val retriever = MediaMetadataRetriever()
                val song = try {
                    // Files found this way are read by path and marked with isMusic set to false.
                    retriever.setDataSource(file.absolutePath)
                    readMetadataTrack(Uri.fromFile(file), retriever, file.absolutePath, false)
                } catch (_: Exception) {
                    null
                } finally {
                    try { retriever.release() } catch (_: Exception) {}
                }
                song?.let(result::add)
            }
        }

        return result
    }

    // Walks up to five folder levels deep, skipping hidden folders, and stops at 400 files.
    fun collectAudioFiles(dir: File, depth: Int, out: ArrayList<File>) {
        // The root is depth 0, so folders down to depth 5 are listed.
        if (depth > 5 || out.size >= 400 || !dir.isDirectory) return
        // listFiles returns null on an I/O error or when the folder cannot be read; either way
        // this folder is skipped.
        val children = try {
            dir.listFiles()
        } catch (_: Exception) {
            null
        } ?: return
        for (child in children) {
            // out is shared through the recursion, so the limit is rechecked before each child and
            // stops deeper calls too.
            if (out.size >= 400) return
            if (child.isDirectory) {
                if (!child.name.startsWith(".")) collectAudioFiles(child, depth + 1, out)
            } else {
                val extension = child.extension.lowercase(Locale.ROOT)
                // The extension is lowercased first, so "Song.MP3" is checked as "mp3".
                if (MusicClassifier.audioExtensions.contains(extension)) out.add(child)
            }
        }
    }
}
