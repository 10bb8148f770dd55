package app.data

/** A row of the tracks table that TrackRepository.bindUpdate writes. */
data class TrackRecord(
    val id: Long,
    val title: String,
    val artist: String?,
    val album: String?,
    val durationMs: Long,
    val dateAdded: Long,
    val rating: Int,
    val playCount: Long,
    val uri: String?,
    val artworkUri: String?,
    val favorite: Boolean,
    val lastPlayedAt: Long?,
)
