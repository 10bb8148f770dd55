/*
 * Checks where lyrics for a song are looked for and how synced LRC text is read. A .lrc file
 * beside the song comes first, lyrics in the file's tags next, then an LRCLIB lookup served here
 * by a local server, and the source is "none" when nothing fits. Lines come out sorted by time,
 * and tags, empty lines and unreadable timestamps give no line.
 */
package app.lyrics

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// App joins the build with the download worker and MainActivity; until then a plain Application hosts these.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LyricsFetcherTest {
    @Test
    fun aSidecarLrcFileComesFirst() {
        val dir = File(ApplicationProvider.getApplicationContext<Application>().filesDir, "Music").apply { mkdirs() }
        // The song's bytes are not read for lyrics here; the .lrc beside it shares its base name.
        val song = File(dir, "Harbour Lights.mp3").apply { writeBytes(ByteArray(16)) }
        // The lines are out of order and include an [ar:] tag. [00:12.5] reads as 12_500 ms and
        // [00:01] as 1_000 ms, and sorting puts them in time order.
        File(dir, "Harbour Lights.lrc").writeText("[ar:Nina Vale]\n[00:12.5]Second line\n[00:01]First line\n")
        val doc = LyricsFetcher.loadLyrics(ApplicationProvider.getApplicationContext(), Uri.fromFile(song),
            "Harbour Lights", "Nina Vale", "", 200_000L)
        assertEquals("File next to the song", doc.source)
        assertEquals(listOf(LyricLine(1_000, "First line"), LyricLine(12_500, "Second line")), doc.lines)
        // The plain text joins the line texts with newlines, in time order.
        assertEquals("First line\nSecond line", doc.plain)
    }

    @Test
    fun syncedLinesReadEveryTagTheOffsetAndWordTimes() {
        // The offset of -700 moves every time: 00:01.45 is 1_450 ms and becomes 750, 01:02.5 is
        // 62_500 and becomes 61_800, and 00:00.2 is 200, which stops at 0. A line with two stamps
        // gives one line per stamp, the <00:02.00> word time leaves the text, and the empty
        // [00:03] line and the [ti:] tag give nothing.
        val lines = LyricsFetcher.parseSyncedLyrics(
            "[offset:-700]\n[00:01.45][01:02.5]Sail <00:02.00>away\n[00:03]\n[ti:Tide]\n[00:00.2]Start"
        )
        assertEquals(
            listOf(LyricLine(0, "Start"), LyricLine(750, "Sail away"), LyricLine(61_800, "Sail away")),
            lines,
        )
    }

    @Test
    fun lrclibIsAskedByArtistAndTitleThenSearchedForTheClosestLength() {
        val folder = java.nio.file.Files.createTempDirectory("lrc").toFile()
        // The files are named "Artist - Title". Their [length:] tags are 200 s, 180 s and 250 s.
        File(folder, "Nina Vale - Tide.lrc").writeText("[length: 3:20]\n[00:01]Out past the harbour\n")
        File(folder, "Nina Vale - Ember.lrc").writeText("[length: 3:00]\n[00:02]Ember, short\n")
        File(folder, "Oren Pike - Ember.lrc").writeText("[length: 4:10]\n[00:02]Ember, long\n")
        val server = stubserver.LyricsServer.start(folder)
        try {
            val context = ApplicationProvider.getApplicationContext<Application>()
            val nowhere = Uri.parse("content://media/external/audio/media/77")
            // With both artist and title given, the Nina Vale - Tide file answers and its length
            // matches the song's 200 s.
            val exact = LyricsFetcher.loadLyrics(context, nowhere, "Tide", "Nina Vale", "", 200_000L)
            assertEquals("LRCLIB", exact.source)
            assertEquals(listOf(LyricLine(1_000, "Out past the harbour")), exact.lines)
            // No artist: the search result within 15 s of the song's length wins.
            assertEquals("Ember, long", LyricsFetcher.loadLyrics(context, nowhere, "Ember", "", "", 245_000L).lines.single().text)
            // At 100 s, the nearest Ember is 80 s off, well past 15 s, so nothing is taken.
            assertEquals("none", LyricsFetcher.loadLyrics(context, nowhere, "Ember", "", "", 100_000L).source)
        } finally {
            // Inside finally, so the server stops even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun lyricsInTheFilesTagsComeNextAndABrokenTimestampLineIsDropped() {
        val dir = File(ApplicationProvider.getApplicationContext<Application>().filesDir, "Music").apply { mkdirs() }
        // A one-second silent WAV that really holds tags, so the lyrics are written into the file
        // itself.
        val song = com.lansafen.music.HostServices.silentWav(File(dir, "Tide.wav"), 1)
        val audio = AudioFileIO.read(song)
        // [0x:1z] is not made of digits, so only that line is dropped and the lines around it are
        // kept.
        audio.tagOrCreateAndSetDefault.setField(FieldKey.LYRICS, "[00:01]Out past the harbour\n[0x:1z]Broken\n[00:04]Home")
        audio.commit()
        val doc = LyricsFetcher.loadLyrics(ApplicationProvider.getApplicationContext(), Uri.fromFile(song),
            "Tide", "Nina Vale", "", 1_000L)
        assertEquals("Embedded in the file", doc.source)
        assertEquals(listOf(LyricLine(1_000, "Out past the harbour"), LyricLine(4_000, "Home")), doc.lines)
    }
}
