package app.download

import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import java.util.concurrent.atomic.AtomicLong
import okhttp3.OkHttpClient
import okhttp3.Request

/** An inclusive byte range. */
data class ByteRange(val start: Long, val end: Long)

/** The address a download reads from. */
data class DownloadConfig(val url: String)

/** "bytes 0-0/12345" as a ContentRange; null when the header is missing or malformed. */
fun parseContentRange(header: String?): ContentRange? {
    val match = Regex("bytes (\\d+)-(\\d+)/(\\d+)").find(header ?: return null) ?: return null
    val (start, end, total) = match.destructured
    return ContentRange(start.toLong(), end.toLong(), total.toLong())
}

/**
 * Fetches a file in parallel HTTP range requests of [chunkSize] bytes, [chunks] at a time, every
 * request holding a permit of [gate]. A range that fails is tried again after a back-off; a 429
 * halves the worker's concurrency through RetryThrottle and is reported through [onNote]. A server
 * that gives no length, or ignores ranges, is read in one stream.
 */
class SegmentDownloader(
    val httpClient: OkHttpClient,
    private val chunkSize: Long,
    private val chunks: Int,
    private val gate: Semaphore,
    private val onNote: suspend (String) -> Unit,
) {
    fun buildRangeRequest(url: String, range: ByteRange, cacheable: Boolean): Request =
        Request.Builder().url(url)
            .header("Range", "bytes=${range.start}-${range.end}")
            .apply { if (!cacheable) header("Cache-Control", "no-cache") }
            .build()

    /** The Content-Length of a plain request for [url]; -1 when the server gives none. */
    fun parseContentLength(url: String): Long =
        httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw HttpStatusException(response.code, response.message)
            response.body?.contentLength()?.takeIf { it > 0 } ?: -1L
        }

    fun checkCancelled(isCancelled: () -> Any) {
        if (isCancelled() == true) throw CancellationException("stopped")
    }

    /** Writes [range] of the download into [file] at its own offset, retrying up to three times. */
    suspend fun downloadWithResume(
        request: DownloadConfig,
        file: File,
        range: ByteRange,
        isCancelled: () -> Any,
        resume: Boolean,
        report: ProgressReporterJob,
    ) {
        var offset = range.start
        var attempt = 0
        while (true) {
            checkCancelled(isCancelled)
            try {
                gate.withPermit {
                    runInterruptible(Dispatchers.IO) {
                        httpClient.newCall(buildRangeRequest(request.url, ByteRange(offset, range.end), false)).execute()
                    }.use { response ->
                        if (response.code != 206) throw HttpStatusException(response.code, response.message)
                        val body = response.body ?: throw HttpStatusException(response.code, "empty body")
                        RandomAccessFile(file, "rw").use { out ->
                            out.seek(offset)
                            body.byteStream().use { input ->
                                val buffer = ByteArray(65536)
                                while (true) {
                                    val read = runInterruptible(Dispatchers.IO) { input.read(buffer) }
                                    if (read < 0) break
                                    out.write(buffer, 0, read)
                                    offset += read
                                    report(read.toLong())
                                    checkCancelled(isCancelled)
                                }
                            }
                        }
                    }
                }
                if (offset > range.end) return
                throw HttpStatusException(206, "range ended early")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (++attempt >= 3) throw e
                if (e is HttpStatusException && e.statusCode == 429) {
                    RetryThrottle.halveLimits("429")
                    onNote("Rate limited, retrying\u2026")
                }
                // Without resume the range starts over from its first byte.
                if (!resume) offset = range.start
                delay(1000L * attempt * attempt)
            }
        }
    }

    /** Downloads [url] into [target], reporting bytes so far and the expected total. */
    suspend fun download(url: String, target: File, onProgress: suspend (Long, Long) -> Unit) {
        val request = DownloadConfig(url)
        val total = runInterruptible(Dispatchers.IO) { ContentLengthFetcher(this, request, false).fetch() }
        target.delete()
        val ranges = if (total > 0) {
            (0 until total step chunkSize).map { ByteRange(it, minOf(it + chunkSize, total) - 1) }
        } else {
            emptyList()
        }
        if (ranges.isEmpty()) {
            // No length, or ranges not honoured: one plain stream.
            gate.withPermit {
                runInterruptible(Dispatchers.IO) {
                    httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        if (!response.isSuccessful) throw HttpStatusException(response.code, response.message)
                        response.body?.byteStream()?.use { input -> target.outputStream().use { input.copyTo(it) } }
                    }
                }
            }
            onProgress(target.length(), target.length())
            return
        }
        val queue = Channel<ByteRange>(Channel.UNLIMITED)
        ranges.forEach { queue.trySend(it) }
        queue.close()
        val written = AtomicLong()
        coroutineScope {
            repeat(chunks.coerceIn(1, ranges.size)) {
                launch {
                    FileDownloadJob(queue, this@SegmentDownloader, { false }, request, target, true, onProgress, written, total)
                        .run(this)
                }
            }
        }
    }
}
