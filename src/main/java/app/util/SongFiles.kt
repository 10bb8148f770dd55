package app.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/** Reads of a song's own file, shared by the ReplayGain and lyrics lookups. */
object SongFiles {
    /** The file path behind [uri]: a file:// path, or the DATA column MediaStore gives for it. */
    fun getFilePath(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        return runCatching {
            context.contentResolver.query(uri, arrayOf(MediaStore.Audio.Media.DATA), null, null, null)?.use { c ->
                if (c.moveToFirst()) c.getString(0) else null
            }
        }.getOrNull()
    }

    /** What [reader] reads from the song's file (its tags); null when the file can't be read. */
    fun readMetadata(context: Context, uri: Uri, reader: (Any?) -> Any?): Any? {
        val path = getFilePath(context, uri) ?: return null
        return runCatching { reader(File(path)) }.getOrNull()
    }
}
