/*
 * Drives MusicClassifier.classify with built AudioSignals. Its second argument is the user's mark:
 * null means no mark, and true or false forces the result. The tests check which files count as
 * music and the reason text given for each file that is not music.
 */
package app.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MusicClassifierTest {
    /**
     * The defaults describe a tagged 200-second MP3 in Music. Setting tagged to false clears
     * artist, album and genre, zeroes the track number and year, and drops the art.
     */
    private fun file(
        name: String,
        path: String = "/storage/emulated/0/Music/$name",
        durationMs: Long = 200_000L,
        tagged: Boolean = true,
        isRingtone: Boolean = false,
    ) = AudioSignals(
        displayName = name, path = path, durationMs = durationMs, isMusic = true,
        isRingtone = isRingtone, isAlarm = false, isNotification = false, isRecording = false,
        isPodcast = false, isAudiobook = false, hasVideo = false,
        artist = if (tagged) "Nina Vale" else null, album = if (tagged) "Harbour Lights" else null,
        genre = if (tagged) "Pop" else null, trackNumber = if (tagged) 3 else 0, year = if (tagged) 2019 else 0,
        hasArt = tagged, mimeType = "audio/mpeg", bitrate = 192_000, sampleRate = 44100, channels = 2,
        albumPeers = 4,
    )

    @Test
    fun taggedSongsAreMusicAndClipsRingtonesAndVoiceNotesAreNot() {
        assertTrue(MusicClassifier.classify(file("Harbour Lights.mp3"), null).music)

        val ringtone = MusicClassifier.classify(file("Chime.ogg", isRingtone = true), null)
        assertFalse(ringtone.music)
        assertEquals("Ringtone", ringtone.reason)

        // An untagged Opus file whose name has this form gives the "Voice note" reason.
        val voiceNote = MusicClassifier.classify(file("PTT-20240101-WA0001.opus", tagged = false), null)
        assertEquals("Voice note", voiceNote.reason)

        // 30,000 ms is under one minute, so the clip is refused.
        val clip = MusicClassifier.classify(file("beep.mp3", durationMs = 30_000L, tagged = false), null)
        assertEquals("Shorter than a minute", clip.reason)
    }

    @Test
    fun theUsersMarkWinsOverEveryRule() {
        // A true mark turns a ringtone into music and replaces the reason with "Marked as music".
        val marked = MusicClassifier.classify(file("Chime.ogg", isRingtone = true), true)
        assertTrue(marked.music)
        assertEquals("Marked as music", marked.reason)
        // A false mark refuses even a fully tagged song.
        assertFalse(MusicClassifier.classify(file("Harbour Lights.mp3"), false).music)
    }
}
