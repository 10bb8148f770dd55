package app.library


/** Playback window of a uri: its parts, stop point, silent tail and opening length. */
data class PlayWindow(val uri: String, val parts: List<PlayPart>, val stopMs: Long, val silenceTailMs: Long, val openingMs: Long)
