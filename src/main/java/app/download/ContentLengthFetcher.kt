package app.download

/**
 * Probes the first byte of a download for its total length: the Content-Range total of a 206 reply,
 * else the fallback lookup; -1 when the server answers 200.
 */
class ContentLengthFetcher(
    private val client: SegmentDownloader,
    private val source: DownloadConfig,
    private val cacheable: Boolean,
) {
    /** The total length in bytes, or -1. */
    fun fetch(): Long {
        val url = source.url
        // Asking for bytes 0 to 0 keeps the probe to one byte when the server honours ranges.
        val probe = client.buildRangeRequest(url, ByteRange(0,0), cacheable)
        val probeCall = client.httpClient.newCall(probe)
        val response = probeCall.execute()
        val total = try {
            when (response.code) {
                200 -> {
                    // A 200 means the range was not honoured, so no total is taken and the call is
                    // cancelled.
                    probeCall.cancel()
                    -1L
                }
                // A missing, unparsable or non-positive total falls back to the separate length
                // lookup.
                206 -> parseContentRange(response.header("Content-Range"))?.total
                    ?.takeIf { it > 0 }
                    ?: client.parseContentLength(url)
                else -> throw HttpStatusException(response.code, response.message)
            }
        } finally {
            // Close errors are swallowed so they never replace the total or the status exception.
            try {
                response.close()
            } catch (ignored: Exception) {
            }
        }
        return total
    }
}
