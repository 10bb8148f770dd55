package app.download

/** Optional hint from a playlist row (title + artist + YouTube watch URL). */
data class TrackHint(
    val title: String,
    val artist: String?,
    val watchUrl: String? = null,
    val durationMs: Long = 0,
)
