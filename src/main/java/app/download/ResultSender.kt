/*
 * Runs worker on each indexed item from inbox and sends exactly one Slot per item to outbox,
 * holding the index, the item, the value or an error message, a fatal flag, the elapsed
 * milliseconds and a flag set only for SkipTrackException. The loop ends once inbox is closed and
 * drained, and send suspends until outbox accepts the slot.
 */
package app.download

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.ensureActive

internal class ResultSender(
    private val inbox: ReceiveChannel<Pair<Int, Any?>>,
    private val worker: suspend (Any?) -> Any?,
    private val outbox: SendChannel<Slot<Any?, Any?>>,
) {
    suspend fun CoroutineScope.runSending() {
        for (indexed in inbox) {
            coroutineContext.ensureActive()
            val i = indexed.first
            val item = indexed.second
            // Timing starts before worker runs, so resolveMs covers failed calls as well as
            // successful ones.
            val resolveStart = System.nanoTime()
            // Only the work itself is guarded; a failing send is not turned into a result.
            val slot: Slot<Any?, Any?> = try {
                val value = worker(item)
                Slot(i, item, value, null, false, LibraryLoader.elapsedMillis(resolveStart), false)
            } catch (ce: CancellationException) {
                throw ce
            } catch (skip: SkipTrackException) {
                Slot(i, item, null, null, false, LibraryLoader.elapsedMillis(resolveStart), true)
            } catch (df: DownloadFailedException) {
                // DownloadFailedException is the only case marked fatal; a null message falls back
                // to a fixed text.
                Slot(i, item, null, df.message ?: "Can't download this", true, LibraryLoader.elapsedMillis(resolveStart), false)
            } catch (t: Throwable) {
                Slot(i, item, null, t.message ?: t.javaClass.simpleName, false, LibraryLoader.elapsedMillis(resolveStart), false)
            }
            outbox.send(slot)
        }
    }
}
