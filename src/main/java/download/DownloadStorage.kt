package download

import app.data.LinkEntity
import androidx.compose.runtime.mutableStateOf
import app.actions.processQueuedTracks
import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

/** Where downloads are saved: the folder picked by the user while its write grant lasts, else Music. */
object DownloadStorage {
    fun folderLabel(context: Context): String {
        val saved = context.getSharedPreferences("lansafen", Context.MODE_PRIVATE).getString("download_tree_uri", null)
        val tree = saved?.let(Uri::parse)
        val granted = tree != null &&
            context.contentResolver.persistedUriPermissions.any { it.uri == tree && it.isWritePermission }
        if (!granted) return "Music/Lansafen"
        return DocumentFile.fromTreeUri(context, tree!!)?.name ?: tree.lastPathSegment ?: tree.toString()
    }

    /** Queues the saved links again at [quality] through processQueuedTracks; the text says how many went in. */
    suspend fun downloadAll(context: Context, links: List<LinkEntity>, quality: Int): String {
        val again = links.map { it.copy(quality = quality) }
        processQueuedTracks(mutableStateOf(again), context)
        return "Queued ${again.count { it.status == 2 }} links at $quality kbps"
    }
}
