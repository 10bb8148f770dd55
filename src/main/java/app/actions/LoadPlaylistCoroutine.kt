/*
 * Runs LinkDbQuery kind 5 for the song's uri on the segment DAO's database in a writable
 * transaction, discarding whatever it returns.
 */
package app.actions

import androidx.room.util.performSuspending
import app.data.LinkDbQuery
import app.data.Song
import app.di.ServiceLocator

class LoadPlaylistCoroutine(
    val request: Song,
) {
    suspend operator fun invoke() {
        val database = ServiceLocator.get().database().segmentDao()
        performSuspending(
            database.database,
            false,
            true,
            LinkDbQuery(request.uri.toString(), 5)
        )
    }
}
