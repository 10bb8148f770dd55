/*
 * Play statistics per song in play_stats; songUri is the primary key, so each song has one row.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "play_stats")
data class PlayStat(
    @PrimaryKey val songUri: String,
    val playCount: Int,
    val lastPlayed: Long,
    val skipCount: Int,
)
