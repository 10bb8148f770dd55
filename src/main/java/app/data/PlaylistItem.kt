package app.data

import androidx.room.Entity

/** One song in a user playlist. */
@Entity(tableName = "playlist_songs", primaryKeys = ["playlistId", "songUri"])
data class PlaylistItem(
    val playlistId: Long,
    val songUri: String,   // track Uri.toString()
    val position: Int
)
