package app.data

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import app.util.SongFiles
import java.io.File
import java.io.IOException
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.TagOptionSingleton

/** Writes a song's title, artist and album into its own file. */
object TagEditor {
    /** Writes the tags; throws when the file can't be read or written. */
    fun writeTags(context: Context, uri: Uri, title: String, artist: String, album: String) {
        val path = SongFiles.getFilePath(context, uri) ?: throw IOException("No file behind $uri")
        TagOptionSingleton.getInstance().isAndroid = true
        val audio = AudioFileIO.read(File(path))
        val tag = audio.tagOrCreateAndSetDefault
        tag.setField(FieldKey.TITLE, title)
        tag.setField(FieldKey.ARTIST, artist)
        tag.setField(FieldKey.ALBUM, album)
        audio.commit()
        // The media index reads the new tags back.
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
