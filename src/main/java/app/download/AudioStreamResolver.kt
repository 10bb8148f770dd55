/*
 * Resolves a YouTube page URL into one downloadable audio stream with its title, uploader and
 * thumbnail, and also holds the HTTP and MIME helpers used around it. resolveAudioStream
 * initializes the NewPipe extractor once, fetches the stream info, picks a stream by target
 * bitrate and returns a ResolvedStream whose mime comes from mimeForExtension. fetchBytes and
 * mimeFromUrl work on any URL on their own.
 */
package app.download

import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.abs
import kotlinx.coroutines.sync.Semaphore
import okhttp3.OkHttpClient
import okhttp3.Request
import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.stream.StreamInfo

object AudioStreamResolver {
    /**
     * Volatile so that a thread seeing true also sees the finished NewPipe.init; together with the
     * re-check inside synchronized, init runs once even when first calls overlap.
     */
    @Volatile
    private var initialized = false

    fun resolveAudioStream(targetKbps: Int, pageUrl: String): ResolvedStream {
        if (!initialized) {
            synchronized(this) {
                if (!initialized) {
                    NewPipe.init(OkHttpDownloader)
                    initialized = true
                }
            }
        }

        // Network extraction for the YouTube service; any exception it throws reaches the caller.
        val streamInfo = StreamInfo.getInfo(ServiceList.YouTube, pageUrl)

        // Keeps only streams delivered as a direct, non-blank URL, since that URL becomes
        // audioUrl.
        val audioStreams = streamInfo.audioStreams.filter { it.isUrl && !it.content.isBlank() }
        // The largest pixel area wins; null when there are no thumbnails.
        val bestThumb = streamInfo.thumbnails.maxByOrNull { it.width * it.height }?.url
        val title = streamInfo.name ?: ""
        val channel = streamInfo.uploaderName ?: ""

        if (audioStreams.isEmpty()) {
            // With no usable audio-only stream, the highest-bitrate video stream with a URL is
            // used instead, still labelled audio/mp4; its kbps comes from its bitrate, so 1500000
            // bps gives 1500.
            val muxedStream = streamInfo.videoStreams
                .filter { it.isUrl && !it.content.isBlank() }
                .maxByOrNull { it.bitrate }
                ?: throw IllegalStateException("No audio stream found")

            return ResolvedStream(
                audioUrl = muxedStream.content,
                videoUrl = null,
                ext = "mp4",
                mime = "audio/mp4",
                title = title,
                artist = channel,
                thumbnail = bestThumb,
                kbps = (muxedStream.bitrate / 1000).coerceAtLeast(1)
            )
        }

        // Parallel to audioStreams, so the indices below address both lists.
        val isM4a = audioStreams.map {
            it.format == MediaFormat.M4A || it.format == MediaFormat.MPEG_4
        }
        val rawBitrates = audioStreams.map { it.averageBitrate }
        val allIndices = rawBitrates.indices.toList()

        val preferredIndices = allIndices.filter { isM4a[it] }
        // MP4-family audio is preferred; other formats are considered only when there is none.
        val candidateIndices = if (preferredIndices.isEmpty()) allIndices else preferredIndices

        // Bitrates from 1 to 2000 are taken as kbps and scaled to bps.
        fun normalizeBitrate(bps: Int): Int {
            // For example, 128 becomes 128000, while 0 and 128000 pass through unchanged.
            if (bps in 1..2000) return bps * 1000
            return bps
        }

        val best = if (candidateIndices.isEmpty()) -1 else {
            // At 256 kbps or more, the highest normalized bitrate wins; below that, the closest
            // one wins. For a target of 128 with streams at 50 and 160000, the differences are
            // 78000 and 32000, so 160000 is chosen; ties keep the first index.
            if (targetKbps >= 256) {
                // !! never fires here because candidateIndices is non-empty in this branch.
                candidateIndices.maxByOrNull { normalizeBitrate(rawBitrates[it]) }!!
            } else {
                val targetBps = targetKbps.coerceAtLeast(1) * 1000
                candidateIndices.minByOrNull { abs(normalizeBitrate(rawBitrates[it]) - targetBps) }!!
            }
        }

        if (best < 0) {
            throw IllegalStateException("No audio stream found")
        }

        val stream = audioStreams[best]
        val extension = when (stream.format) {
            // A null format is treated as m4a; unlisted formats use their own suffix, or m4a if
            // there is none.
            MediaFormat.M4A, MediaFormat.MPEG_4, null -> "m4a"
            MediaFormat.WEBMA_OPUS, MediaFormat.WEBM -> "webm"
            MediaFormat.MP3 -> "mp3"
            else -> stream.format?.suffix ?: "m4a"
        }

        // kbps is normalized, divided down and floored at 1, so 129 gives 129 and 0 gives 1;
        // contentLength is -1 when the itag size is absent or not positive.
        return ResolvedStream(
            audioUrl = stream.content,
            videoUrl = null,
            ext = extension,
            mime = mimeForExtension(extension),
            title = title,
            artist = channel,
            thumbnail = bestThumb,
            kbps = (normalizeBitrate(stream.averageBitrate) / 1000).coerceAtLeast(1),
            contentLength = stream.itagItem?.contentLength?.takeIf { it > 0L } ?: -1L
        )
    }

    /**
     * Built eagerly when the object first loads, with the same timeouts as httpClient.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .callTimeout(40, TimeUnit.SECONDS)
        .build()

    // Lazily created client used by fetchBytes.
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .callTimeout(40, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Coroutine semaphore that lets at most 16 holders keep a permit at once.
     */
    val limiter = Semaphore(16)

    // fetch raw bytes from a url using okhttp.
    // returns null on failure.
    fun fetchBytes(url: String): ByteArray? {
        return try {
            // use closes the response on every path; a non-2xx status or a missing body yields
            // null, and a successful body is read fully into memory.
            httpClient.newCall(
                Request.Builder()
                    .url(url)
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:136.0) Gecko/20100101 Firefox/136.0")
                    .build()
            ).execute().use { response ->
                if (response.isSuccessful) response.body?.bytes() else null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Lowercases with Locale.ROOT so the match does not depend on the device locale; unknown
     * extensions map to audio/mp4.
     */
    fun mimeForExtension(ext: String): String = when (ext.lowercase(Locale.ROOT)) {
        "m4a" -> "audio/mp4"
        "webm" -> "audio/webm"
        "mp3" -> "audio/mpeg"
        "ogg", "opus" -> "audio/ogg"
        else -> "audio/mp4"
    }

    fun mimeFromUrl(url: String): String? {
        // Takes the first mime query parameter, up to the next &; the pattern is compiled on each
        // call.
        val m = Pattern.compile("[?&]mime=([^&]+)").matcher(url)
        if (m.find()) {
            val raw = m.group(1) ?: return null
            return try {
                // Percent-decodes the value, so audio%2Fmp4 becomes audio/mp4; if decoding throws,
                // the raw text is returned.
                URLDecoder.decode(raw, "UTF-8")
            } catch (_: Throwable) {
                raw
            }
        }
        return null
    }
}
