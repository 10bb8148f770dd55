package app.actions

import app.library.QueueCreator
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList

internal class PlaylistSyncJob(
    private val name: String,
    private val ids: ArrayList<String>,
    private val count: Int,
    private val delayMillis: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure from saveQueue is dropped without notice, so it does not propagate to the
        // launching scope.
        runCatching { QueueCreator.saveQueue(name, ids, count, delayMillis) }
    }
}
