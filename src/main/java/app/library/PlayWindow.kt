package app.library

import android.net.Uri

/** Playback window of a uri: its parts, stop point, silent tail and opening length. */
data class PlayWindow(val uri: String, val parts: List<Uri>, val stopMs: Long, val silenceTailMs: Long, val openingMs: Long)
