/*
 * Looks up a song's replay gain from its file metadata, caching the result per URI, and chooses
 * the value by mode.
 */
package app.lyrics

import android.content.Context
import android.net.Uri
import app.data.DbQueryFunction
import app.util.SongFiles

suspend fun replayGainFor(context: Context, mediaUrl: String, mode: String): Float? {
    val uri = Uri.parse(mediaUrl)
    val key = uri.toString()
    val cache = ReplayGainHelper.cache
    // The metadata read runs outside the lock. A song without gains is cached as two nulls, so its
    // file is not read again.
    val gains = synchronized(cache) { cache[key] } ?: run {
        val loaded = SongFiles.readMetadata(context, uri, DbQueryFunction(28)) as Gains? ?: Gains(null, null)
        synchronized(cache) {
            cache[key] = loaded
        }
        loaded
    }
    // Fall back to the other gain when the preferred one is missing
    return when (mode) {
        "album" -> gains.albumDb ?: gains.trackDb
        "track" -> gains.trackDb ?: gains.albumDb
        else -> null
    }
}
