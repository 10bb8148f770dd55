/*
 * Downloads 300,000 seeded bytes from a local HttpServer with SegmentDownloader. The server
 * answers Range requests with 206 slices and can refuse the first N ranges with 429. The tests
 * check that the file arrives whole, that progress reaches the full size, and that a rate-limited
 * range is retried with a note.
 */
package app.download

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SegmentDownloaderTest {
    private val audio = Random(7).nextBytes(300_000)
    private val rateLimited = AtomicInteger(0)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Serves the bytes with HTTP ranges; the first rateLimited range requests get a 429.
        createContext("/audio") { ex ->
            val range = ex.requestHeaders.getFirst("Range")
            // Ranges ending at byte 0, such as bytes=0-0, are never refused. Each other range
            // request decrements the counter, so with 1 only the first such range gets a 429.
            if (range != null && !range.endsWith("-0") && rateLimited.getAndDecrement() > 0) {
                ex.sendResponseHeaders(429, -1)
            } else if (range != null) {
                // The range is inclusive. For example, bytes=0-65535 gives from 0 and to 65,535.
                val (from, to) = range.removePrefix("bytes=").split("-").map { it.toInt() }
                ex.responseHeaders.add("Content-Range", "bytes $from-$to/${audio.size}")
                // The body length is to - from + 1, which is 65,536 bytes for that example.
                ex.sendResponseHeaders(206, (to - from + 1).toLong())
                ex.responseBody.write(audio, from, to - from + 1)
            } else {
                // A request with no Range header receives the whole file with status 200.
                ex.sendResponseHeaders(200, audio.size.toLong())
                ex.responseBody.write(audio)
            }
            ex.close()
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/audio"

    @After fun stop() = server.stop(0)

    /**
     * Every progress call must report the full 300,000-byte total. Only the last byte count is
     * kept and returned.
     */
    private fun fetch(notes: MutableList<String>): Pair<File, Long> = runBlocking {
        val target = File.createTempFile("segments", ".m4a")
        var reported = 0L
        SegmentDownloader(OkHttpClient(), 65_536, 3, Semaphore(16)) { notes.add(it) }
            .download(url, target) { bytes, total -> reported = bytes; assertEquals(audio.size.toLong(), total) }
        target to reported
    }

    @Test
    fun aFileComesDownInParallelRanges() {
        val (file, reported) = fetch(mutableListOf())
        assertArrayEquals(audio, file.readBytes())
        assertEquals(audio.size.toLong(), reported)
    }

    @Test
    fun aRateLimitedRangeIsTriedAgain() {
        // Exactly one range request is refused with 429.
        rateLimited.set(1)
        val notes = mutableListOf<String>()
        val (file, _) = fetch(notes)
        assertArrayEquals(audio, file.readBytes())
        // The retry must leave a note beginning with "Rate limited".
        assertTrue(notes.any { it.startsWith("Rate limited") })
    }
}
