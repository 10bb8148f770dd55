package app.lyrics

import androidx.room.util.performSuspending
import app.data.PlayStatWriter
import com.lansafen.music.App

// Stores a play of the given item with the current time; failures are ignored.
suspend fun recordPlay(app: App, mediaId: String) {
    runCatching {
        val dao = app.getDatabase().playStatDao()
        // Wall-clock milliseconds since the epoch, so plays from different sessions order
        // correctly.
        val playedAt = System.currentTimeMillis()
        performSuspending(dao.db, false, true, PlayStatWriter(mediaId, playedAt))
    }
}
