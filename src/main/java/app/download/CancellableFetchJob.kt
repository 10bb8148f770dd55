/*
 * Runs a blocking block interruptibly and, once the cancelled flag is set, turns both a failure
 * and a normal result into a RequestTimeoutException carrying message.
 */
package app.download

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runInterruptible

class CancellableFetchJob(
    private val cancelled: AtomicBoolean,
    private val message: String,
    private val block: () -> Any,
) {
    suspend fun run(): Any {
        val result = try {
            runInterruptible {
                block()
            }
        } catch (e: RequestTimeoutException) {
            throw e
        } catch (e: Throwable) {
            if (cancelled.get()) {
                throw RequestTimeoutException(message, e)
            }
            throw e
        }
        // A result that comes back after the flag was set is dropped, not returned.
        if (cancelled.get()) {
            throw RequestTimeoutException(message)
        }
        return result
    }
}
