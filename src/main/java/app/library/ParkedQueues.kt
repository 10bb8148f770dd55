/*
 * Saves the current play queue as a database row, unless it holds fewer than two tracks. The track
 * URIs are encoded as a JSON array of strings. The row also keeps the queue index, the playback
 * position and the creation time, and the stored list is trimmed right after the insert.
 */
package app.library

import com.lansafen.music.App
import com.lansafen.music.data.AppDb
import app.data.ParkedQueueEntity
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

object ParkedQueues {

    val json = Json { ignoreUnknownKeys = true }

    suspend fun saveQueue(
        name: String,
        uris: ArrayList<String>,
        queueIndex: Int,
        positionMs: Long
    ) {
        // Queues with fewer than two tracks are not saved.
        if (uris.size < 2) return

        val dao = AppDb.callback.getDatabase(App.instance).trackMetaDao()
        // A blank or whitespace-only name, such as "  ", is stored under the label "Queue".
        val label = if (name.isBlank()) "Queue" else name
        val entity = ParkedQueueEntity(
            id = 0,
            label = label,
            urisJson = json.encodeToString(ListSerializer(String.serializer()), uris),
            queueIndex = queueIndex,
            positionMs = positionMs,
            createdAt = System.currentTimeMillis()
        )
        dao.run {
            insertParkedQueue(entity)
            trimParkedQueues()
        }
    }
}
