/*
 * One Mutex lets only one action run at a time, each through LibraryLoader.runWithWatchdog with
 * 45000 ms, and a null result becomes a timeout.
 */
package app.download

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object TimedLockRunner
{
    private val mutex = Mutex()

    suspend fun runWithTimeout(label: String, action: () -> Any): Any
    {
        mutex.withLock {
            return LibraryLoader.runWithWatchdog(45_000L, label, { label }, action)
                ?: throw RequestTimeoutException("YouTube didn't answer in time. Tap retry.")
        }
    }
}
