package app.download

/** A received track: video id, title, artist and duration. */
data class Incoming(
    val videoId: String? = null,
    val title: String? = null,
    val artist: String? = null,
    val durationMs: Long = 0L,
)
