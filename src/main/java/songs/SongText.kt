package songs

import app.data.MusicClassifier
import app.data.Song

/** Search text of a song beyond its tags. */
object SongText {
    /** The song's tags and file name in lower case without spaces or punctuation, so "acdc" finds "AC/DC". */
    fun fingerprintOf(song: Song): String =
        MusicClassifier.normalizeName(song.title + song.artist + song.album + song.displayName)
}
