package app.lyrics

/** A single lyric line with its start time in milliseconds. */
data class LyricLine(val timeMs: Long, val text: String)
