// Stand-in for NewPipe's PlaylistInfo (see stubs/org/schabi/newpipe/extractor/NewPipe.kt): the
// videos of a playlist, from GET <server>/playlist/<list id>.json.
package org.schabi.newpipe.extractor.playlist

import java.io.IOException
import org.schabi.newpipe.extractor.StreamingService
import org.schabi.newpipe.extractor.stream.StreamInfoItem

class PlaylistInfo(val relatedItems: List<StreamInfoItem>) {
    companion object {
        @JvmStatic
        fun getInfo(service: StreamingService, url: String): PlaylistInfo {
            val id = Regex("list=([A-Za-z0-9_-]+)").find(url)?.groupValues?.get(1) ?: throw IOException("Not a playlist link: $url")
            return PlaylistInfo(StreamInfoItem.listAt("/playlist/$id.json").filterIsInstance<StreamInfoItem>())
        }
    }
}
