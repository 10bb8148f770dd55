package app.library

/** An item id with its duration. */
data class MixTrack(val id: String, val durationMs: Long)
