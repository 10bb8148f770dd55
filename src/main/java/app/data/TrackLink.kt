/*
 * Room row in track_links that maps each songUri to at most one nextUri.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "track_links")
@Suppress("unused")
data class TrackLink(
    @PrimaryKey val songUri: String,
    val nextUri: String
)
