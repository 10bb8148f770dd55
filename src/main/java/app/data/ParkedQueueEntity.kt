/*
 * Room entity for one parked queue; with autoGenerate, Room assigns the id when a row is inserted
 * with id 0.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ParkedQueueEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val label: String,
    val urisJson: String,
    val queueIndex: Int,
    val positionMs: Long,
    val createdAt: Long,
)
