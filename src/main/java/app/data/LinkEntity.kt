/*
 * One row of the links table. An id of 0 is sent as NULL on insert so SQLite assigns it, and
 * addedAt defaults to the clock time at construction.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "links")
data class LinkEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val url: String,
    val title: String?,
    val artist: String?,
    val addedAt: Long = System.currentTimeMillis(),
    val status: Int = 0,
    val progress: Float = 0f,
    val quality: Int,
    val error: String? = null,
    val mediaUri: String? = null,
    val synced: Boolean = false,
    val targetPlaylistId: Long? = null
)
