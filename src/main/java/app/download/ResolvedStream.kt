package app.download

/**
 * A resolved download: the audio stream (and a separate video stream when the audio comes muxed),
 * its file extension and MIME type, the tags to write, the cover and the bitrate. contentLength is
 * -1 when unknown.
 */
data class ResolvedStream(
    val audioUrl: String,
    val videoUrl: String?,
    val ext: String,
    val mime: String,
    val title: String,
    val artist: String,
    val thumbnail: String?,
    val kbps: Int,
    val contentLength: Long = -1L,
)
