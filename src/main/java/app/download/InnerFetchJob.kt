/*
 * Runs block on a coroutine where cancellation interrupts its thread.
 */
package app.download

import kotlinx.coroutines.runInterruptible

class InnerFetchJob(private val block: () -> Any) {
    suspend fun run(): Any = runInterruptible {
        block()
    }
}
