package app.download

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// App joins the build with the download worker and MainActivity; until then a plain Application hosts these.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadRulesTest {
    @Test
    fun logKeepsTheLast400StampedLines() {
        repeat(405) { LogBuffer.log("line $it") }
        val lines = synchronized(LogBuffer.recentLogs) { LogBuffer.recentLogs.toList() }
        assertEquals(400, lines.size)
        assertTrue(lines.first().matches(Regex("\\d\\d:\\d\\d:\\d\\d line 5")))
        assertTrue(lines.last().endsWith(" line 404"))
    }

    @Test
    fun throttleHalvesOncePerWindowOnRateLimits() {
        assertTrue(RetryThrottle.isRetryable("HTTP Error 429: Too Many Requests"))
        assertTrue(RetryThrottle.isRetryable("Sign in to confirm you're not a bot"))
        assertFalse(RetryThrottle.isRetryable("HTTP Error 404: Not Found"))
        val before = RetryThrottle.concurrencyLimit.get()
        val halved = RetryThrottle.halveLimits("429")
        assertEquals((before / 2).coerceAtLeast(1), halved)
        // A second signal inside the same 20 s window leaves the limits as they are.
        assertEquals(halved, RetryThrottle.halveLimits("429"))
        assertEquals(halved, RetryThrottle.concurrencyLimit.get())
    }
}
