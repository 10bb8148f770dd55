/*
 * A suspend job that calls ParkedQueues.saveQueue with the stored name, ids, queue index and
 * position, and discards any thrown exception.
 */
package app.actions

import app.library.ParkedQueues
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList

internal class ParkQueueJob(
    private val name: String,
    private val ids: ArrayList<String>,
    private val queueIndex: Int,
    private val positionMs: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { ParkedQueues.saveQueue(name, ids, queueIndex, positionMs) }
    }
}
