// Stand-in for the NewPipe extractor (not served by Maven Central): the members the app calls.
// Instead of YouTube it asks the stub media server (stubs/), whose address is the system property
// "lansafen.stub.media" (for example http://127.0.0.1:8765): GET <server>/video/<id>.json gives
// {"title", "uploader", "thumbnail", "audio": [{"url", "format", "bitrate", "length"}],
// "video": [{"url", "bitrate"}]}, the stream urls pointing back at the server.
package org.schabi.newpipe.extractor

import org.schabi.newpipe.extractor.downloader.Downloader

enum class MediaFormat(val suffix: String) {
    MPEG_4("mp4"), M4A("m4a"), WEBM("webm"), WEBMA("webm"), WEBMA_OPUS("webm"), MP3("mp3"), OGG("ogg");
}

object NewPipe {
    @Volatile var downloader: Downloader? = null
        private set

    @JvmStatic fun init(d: Downloader) {
        downloader = d
    }

    /** A JSON page of the stub media server (lansafen.stub.media), fetched through the app's downloader. */
    internal fun stubPage(path: String): org.json.JSONObject {
        val server = System.getProperty("lansafen.stub.media") ?: throw java.io.IOException("No media server is set")
        val response = (downloader ?: throw IllegalStateException("NewPipe.init was not called")).get("$server$path")
        if (response.responseCode != 200) throw java.io.IOException("HTTP ${response.responseCode} for $path")
        return org.json.JSONObject(response.responseBody)
    }
}

class StreamingService internal constructor(val name: String) {
    val searchQHFactory = org.schabi.newpipe.extractor.search.SearchQueryHandlerFactory()
}

open class InfoItem(val url: String, val name: String)

object ServiceList {
    @JvmField val YouTube = StreamingService("YouTube")
}
