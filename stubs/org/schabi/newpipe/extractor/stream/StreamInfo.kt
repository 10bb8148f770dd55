// Stand-in for NewPipe's StreamInfo (see stubs/org/schabi/newpipe/extractor/NewPipe.kt).
package org.schabi.newpipe.extractor.stream

import java.io.IOException
import org.json.JSONArray
import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.StreamingService

class Image(val url: String, val width: Int, val height: Int)

class ItagItem(val contentLength: Long)

class AudioStream(val content: String, val format: MediaFormat?, val averageBitrate: Int, val itagItem: ItagItem?) {
    /**
     * Always true here; NewPipe's stream says false when its content is a manifest rather than a
     * url.
     */
    val isUrl: Boolean get() = true
}

class VideoStream(val content: String, val bitrate: Int) {
    val isUrl: Boolean get() = true
}

class StreamInfo(
    val name: String?,
    val uploaderName: String?,
    val thumbnails: List<Image>,
    val audioStreams: List<AudioStream>,
    val videoStreams: List<VideoStream>,
) {
    companion object {
        private val VIDEO_ID = Regex("(?:v=|youtu\\.be/|shorts/|embed/|live/)([A-Za-z0-9_-]{11})")

        /**
         * The service argument is ignored; NewPipe extracts from that service, this reads the stub
         * server.
         */
        @JvmStatic
        fun getInfo(service: StreamingService, url: String): StreamInfo {
            val id = VIDEO_ID.find(url)?.groupValues?.get(1) ?: throw IOException("Not a video link: $url")
            val page = NewPipe.stubPage("/video/$id.json")
            fun JSONArray?.objects() = if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }
            return StreamInfo(
                name = page.optString("title"),
                uploaderName = page.optString("uploader"),
                thumbnails = listOfNotNull(page.optString("thumbnail").ifBlank { null }?.let { Image(it, 480, 360) }),
                audioStreams = page.optJSONArray("audio").objects().map {
                    AudioStream(
                        it.getString("url"),
                        MediaFormat.values().firstOrNull { f -> f.name == it.optString("format") },
                        it.optInt("bitrate"),
                        ItagItem(it.optLong("length", -1L)),
                    )
                },
                videoStreams = page.optJSONArray("video").objects().map { VideoStream(it.getString("url"), it.optInt("bitrate")) },
            )
        }
    }
}
