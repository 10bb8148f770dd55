/*
 * Polls every five seconds and marks a download stalled once 60 seconds pass without a byte. It
 * then logs the idle time, calls RetryThrottle.halveLimits once and returns.
 */
package app.download

import android.util.Log
import app.data.LinkEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class StallWatchdog(
    private val stalled: AtomicBoolean,
    private val lastByteTime: AtomicLong,
    private val track: LinkEntity,
) {
    suspend fun watch(scope: CoroutineScope) {
        while (scope.isActive && !stalled.get()) {
            delay(5_000)
            // For example, a last byte at 0 ms checked at 60,000 ms gives 60,000, which trips the
            // stall.
            val elapsed = System.currentTimeMillis() - lastByteTime.get()
            if (elapsed >= 60_000L) {
                stalled.set(true)
                Log.w("DownloadWorker", "stage id=${track.id} stall idle=${elapsed}ms no bytes")
                RetryThrottle.halveLimits("no bytes for ${elapsed}ms")
                return
            }
        }
    }
}
