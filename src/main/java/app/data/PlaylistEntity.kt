/*
 * Room row for a playlist; the one-argument constructor passes id 0, so Room generates the id, and
 * it stamps the creation time.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "playlists")
data class PlaylistEntity(
    @PrimaryKey(true) val id: Long,
    val name: String,
    val createdAt: Long,
) {
    constructor(name: String) : this(
        id = 0,
        name = name,
        createdAt = System.currentTimeMillis(),
    )
}
