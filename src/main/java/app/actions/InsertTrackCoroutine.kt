/*
 * Adds a segment for the requested song. It first reads, read-only and outside a transaction, the
 * rows LinkDbQuery kind 6 returns for the song's uri. It then writes a new SegmentEntity in a
 * writable transaction, holding the parsed start and end text and that read's size.
 */
package app.actions

import androidx.compose.runtime.MutableState
import androidx.room.util.performSuspending
import app.data.ConnectionTask
import app.data.LinkDbQuery
import app.data.SegmentEntity
import app.data.Song
import app.di.ServiceLocator

class InsertTrackCoroutine(
    val request: Song,
    val startText: MutableState<String>,
    val endText: MutableState<String>,
) {
    suspend operator fun invoke() {
        val database = ServiceLocator.get().database().segmentDao()
        val layoutPresenceCounter = performSuspending(
            database.database,
            true,
            false,
            LinkDbQuery(request.uri.toString(), 6)
        ) as List<*>
        // Example: three rows read gives the new entity a last field of 3.
        performSuspending(
            database.database,
            false,
            true,
            ConnectionTask(
                9,
                database,
                SegmentEntity(0L, request.uri.toString(), parseDuration(startText.value), parseDuration(endText.value), layoutPresenceCounter.size)
            )
        )
    }
}
