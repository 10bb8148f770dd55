package app.lyrics

import androidx.room.util.performSuspending
import app.data.PlayStatWriter
import com.lansafen.music.App

// Stores a play of the given item with the current time; failures are ignored.
suspend fun recordPlay(app: App, mediaId: String) {
    runCatching {
        // Wall-clock milliseconds since the epoch, so plays from different sessions order
        // correctly.
        val playedAt = System.currentTimeMillis()
        performSuspending(app.database, false, true, PlayStatWriter(mediaId, playedAt))
    }
}
