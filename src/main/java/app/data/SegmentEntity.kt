package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stretch of one song between `startMs` and `endMs`; `position` orders the song's segments.
 */
@Entity(tableName = "segments")
data class SegmentEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val songUri: String,
    val startMs: Long,
    val endMs: Long,
    val position: Int
)
