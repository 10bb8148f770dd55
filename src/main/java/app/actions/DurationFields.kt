package app.actions

import app.data.Song
import app.data.TrackMeta
import kotlinx.coroutines.coroutineScope

/** An "m:ss" field as milliseconds; blank or other text is 0. */
fun parseDuration(text: String): Long {
    val parts = text.trim().split(":")
    if (parts.size != 2) return 0L
    val minutes = parts[0].toLongOrNull() ?: return 0L
    val seconds = parts[1].toLongOrNull() ?: return 0L
    return (minutes * 60 + seconds) * 1000
}

/** Milliseconds as "m:ss", or empty text for none. */
fun formatDurationOrEmpty(ms: Long): String = if (ms <= 0L) "" else "%d:%02d".format(ms / 60_000, ms / 1000 % 60)

/** The song's row of track_meta, or null when it has none. */
suspend fun loadTrackMeta(song: Song): TrackMeta? = coroutineScope { FindTrackSuspend(song)(this) }
