/*
 * Holds shared concurrency and retry limits, and treats failure text as retryable when it contains
 * certain substrings, such as 429 or captcha, in any case.
 */
package app.download

import java.util.concurrent.atomic.AtomicInteger

object RetryThrottle
{
    val concurrencyLimit = AtomicInteger(8)
    val retryLimit = AtomicInteger(4)

    fun isRetryable(reason: String): Boolean
    {
        val text = reason.lowercase()
        return text.contains("429")
            || text.contains("bot")
            || text.contains("captcha")
            || text.contains("throttl")
            || text.contains("timeout")
            || text.contains("didn't answer")
            || text.contains("no data for")
    }

    private var lastResetMillis = 0L

    fun halveLimits(reason: String): Int = synchronized(this)
    {
        val now = System.currentTimeMillis()
        // Inside 20 seconds of the last halving, both limits stay as they are. Otherwise both
        // halve with a floor of 1, so 8 becomes 4 and 1 stays 1.
        if (now - lastResetMillis < 20_000L)
        {
            return@synchronized concurrencyLimit.get()
        }
        lastResetMillis = now
        val newConcurrency = (concurrencyLimit.get() / 2).coerceAtLeast(1)
        concurrencyLimit.set(newConcurrency)
        retryLimit.set((retryLimit.get() / 2).coerceAtLeast(1))
        newConcurrency
    }
}
