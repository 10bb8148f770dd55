// Stand-in for NewPipe's list items (see stubs/org/schabi/newpipe/extractor/NewPipe.kt).
package org.schabi.newpipe.extractor.stream

import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.NewPipe

class StreamInfoItem(url: String, name: String, val uploaderName: String?, val duration: Long) : InfoItem(url, name) {
    companion object {
        /** The items of a stub server page: {"items": [{"url", "title", "uploader", "duration"}]}. */
        internal fun listAt(path: String): List<InfoItem> {
            val items = NewPipe.stubPage(path).getJSONArray("items")
            return (0 until items.length()).map { items.getJSONObject(it) }.map {
                StreamInfoItem(it.getString("url"), it.optString("title"), it.optString("uploader"), it.optLong("duration"))
            }
        }
    }
}
