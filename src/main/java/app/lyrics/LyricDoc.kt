package app.lyrics

/** One fetched/parsed lyrics document for a song. */
data class LyricDoc(
    val lines: List<LyricLine>,
    val plain: String?,
    val source: String,
    val instrumental: Boolean
)
