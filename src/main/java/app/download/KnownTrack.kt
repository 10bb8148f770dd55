package app.download

/** A known track as the matcher sees it — nothing Android-specific. */
data class KnownTrack(
    val videoId: String?,
    val title: String,
    val artist: String,
    val durationMs: Long,
    val playUri: String,
)
