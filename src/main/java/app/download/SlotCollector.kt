/*
 * Joins every job in list order, then closes the channel; the result is true only if this call
 * closed it.
 */
package app.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

class SlotCollector<T, R>(
    private val items: ArrayList<Job>,
    private val channel: Channel<Slot<T, R>>
) {
    suspend fun collect(scope: CoroutineScope): Boolean {
        items.forEach { it.join() }
        return channel.close()
    }
}
