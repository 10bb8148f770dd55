/*
 * Builds the device's track list and keeps play statistics in step with it. syncLibrary loads the
 * user's music marks, queries the media index, adds folder-scan tracks the index lacks, and
 * removes duplicates. It then counts album peers, classifies each track through trackFeaturesOf
 * and MusicClassifier, and deletes play stats for hidden tracks that are not marked as music. Each
 * database or scan step falls back to an empty result on failure, so a broken source shrinks the
 * list instead of aborting the sync.
 */
package app.data

import android.content.Context
import com.lansafen.music.data.AppDb
import kotlin.math.abs

/** Scans, classifies and syncs the device's own library. */
suspend fun syncLibrary(context: Context): List<DeviceTrack> {
    val databases = AppDb.callback

    // If reading the marks fails, no track has a mark. If two rows share a URI, associate keeps
    // the last one.
    val marks: Map<String, Boolean> = runCatching {
        val dao = databases.getDatabase(context).fileDao()
        dao.getAll()
    }.getOrDefault(emptyList()).associate { it.songUri to it.isMusic }

    val mediaTracks = runCatching { MediaLibrary.queryAudioTracks(context) }
        .getOrDefault(emptyList())
    // Paths are lowercased so the folder scan can skip files the query already returned, whatever
    // their case.
    val knownPaths = mediaTracks.mapNotNull { it.filePath.lowercase().takeIf(String::isNotBlank) }.toHashSet()
    val manualTracks = runCatching { MediaLibrary.scanMusicFolders(context, knownPaths) }
        .getOrDefault(emptyList())
    // Drops the manual scan's tracks that the query already lists (same name and duration within 2 s).
    val uniqueManualTracks = manualTracks.filter { manualTrack ->
        val manualName = manualTrack.displayName.lowercase()
        mediaTracks.none { mediaTrack ->
            val mediaName = mediaTrack.displayName.lowercase().ifBlank { mediaTrack.title.lowercase() }
            // The gap must be strictly under 2000 ms: 180000 against 181999 matches, but 180000
            // against 182000 does not.
            mediaName == manualName && abs(mediaTrack.durationMs - manualTrack.durationMs) < 2000
        }
    }
    // The key is the URI's numeric id, else the file path, else the full URI. distinctBy keeps the
    // first copy, so a manual-scan track wins over a media track with the same key.
    val songs = (uniqueManualTracks + mediaTracks).distinctBy { song ->
        MediaLibrary.getNumericId(song.uri.toString())
            ?: song.filePath.ifBlank { song.uri.toString() }
    }
    val albumSize = songs.groupingBy(TrackRepository::songKey).eachCount()

    val tracks = songs.map { song ->
        val mark = marks[song.uri.toString()]
        // Songs with an empty group key each count as an album of one. Three songs with the same
        // artist and album each get albumPeers = 3.
        val albumCount = TrackRepository.songKey(song).takeIf(String::isNotEmpty)
            ?.let { albumSize[it] ?: 1 } ?: 1
        val result = MusicClassifier.classify(trackFeaturesOf(song).copy(albumPeers = albumCount), mark)
        DeviceTrack(song = song, hidden = !result.music, reason = result.reason, mark = mark)
    }

    // A hidden track the user marked as music keeps its stats. Tracks with no mark or a false mark
    // lose them.
    val hiddenUris = tracks.filter { it.hidden && it.mark != true }.map { it.song.uri.toString() }
    if (hiddenUris.isEmpty()) return tracks
    runCatching {
        val dao = databases.getDatabase(context).playStatDao()
        // Deletes at most 80 URIs per call. For example, 170 URIs make three calls of 80, 80 and
        // 10.
        hiddenUris.chunked(80).forEach { dao.deleteBySongUris(it) }
    }

    return tracks
}

/** The classifier's view of a song: its flags, tags, format and where it lies. */
fun trackFeaturesOf(song: Song): AudioSignals = AudioSignals(
    displayName = song.displayName,
    path = song.filePath.ifBlank { song.relativePath }.ifBlank { null },
    durationMs = song.durationMs,
    isMusic = song.isMusic,
    isRingtone = song.isRingtone,
    isAlarm = song.isAlarm,
    isNotification = song.isNotification,
    isRecording = song.isRecording,
    isPodcast = song.isPodcast,
    isAudiobook = song.isAudiobook,
    hasVideo = song.hasVideo,
    artist = song.artist,
    album = song.album,
    genre = song.genre,
    trackNumber = song.trackNumber,
    year = song.year,
    hasArt = song.hasArt,
    mimeType = song.mimeType.ifBlank { null },
    bitrate = song.bitrate,
    sampleRate = song.sampleRate,
    channels = song.channels,
    albumPeers = 1,
)
