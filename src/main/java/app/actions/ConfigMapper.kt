/*
 * Maps a value according to maxLength: when it is zero, the TrackEntry is copied with its position
 * set to index; otherwise index and the value cast to Frame go to Config.d.
 */
package app.actions

import app.db.TrackEntry
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketDeflateExtension

private class ConfigMapper(private val index: Int, private val maxLength: Int) : (Any?) -> Any {
    override fun invoke(value: Any?): Any = when (maxLength) {
        0 -> (value as TrackEntry).copy(position = index)
        else -> WebSocketDeflateExtension.Config.d(index, value as Frame)
    }
}
