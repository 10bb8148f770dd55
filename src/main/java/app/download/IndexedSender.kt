package app.download

import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext

/**
 * Sends each element of [list] with its index into [sink]; afterwards closes [sink],
 * waits for [upstreams] and closes [fanIn], even when cancelled.
 */
class IndexedSender<T>(
    private val list: ArrayList<T>,
    private val sink: Channel<Pair<Int, T>>,
    private val upstreams: ArrayList<Job>,
    private val fanIn: Channel<*>,
) {
    suspend fun run() {
        try {
            list.forEachIndexed { idx, item -> sink.send(idx to item) }
        } finally {
            // Closing the sink first lets consumers finish before the upstreams are joined.
            sink.close()
            // Joining and closing still run after cancellation. fanIn stays open until every
            // upstream has ended.
            withContext(NonCancellable) {
                upstreams.joinAll()
                fanIn.close()
            }
        }
    }
}
