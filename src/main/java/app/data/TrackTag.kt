/*
 * Room row in track_tags whose composite key lets a song carry many distinct tags.
 */
package app.data

import androidx.room.Entity

@Entity(tableName = "track_tags", primaryKeys = ["songUri", "tag"])
@Suppress("unused")
data class TrackTag(
    val songUri: String,
    val tag: String
)
