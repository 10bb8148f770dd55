/*
 * Room row in track_meta that holds per-song settings keyed by songUri, where zero and empty
 * defaults let a row be built from the uri alone.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "track_meta")
@Suppress("unused")
data class TrackMeta(
    @PrimaryKey val songUri: String,
    val rating: Int = 0,
    val snoozeUntil: Long = 0,
    val startMs: Long = 0,
    val stopMs: Long = 0,
    val silenceHeadMs: Long = 0,
    val silenceTailMs: Long = 0,
    val year: Int = 0,
    val grouping: String = ""
)
