package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved smart playlist. `matchAll` is whether a song has to fit every rule or just one;
 * `rulesJson` is the rule list, serialized.
 */
@Entity(tableName = "smart_playlists")
data class SmartPlaylistEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val matchAll: Boolean,
    val rulesJson: String
)
