/*
 * Checks how a new download is matched against the library's tracks: by the video id taken from
 * its link when present, otherwise by title, artist and a length within three seconds.
 */
package app.download

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TrackMatcherTest {
    private val known = listOf(
        KnownTrack("abcdefghijk", "Tide", "Nina Vale", 200_000, "content://media/external/audio/media/1"),
        KnownTrack(null, "Harbour Lights", "Nina Vale & The Oars", 180_000, "content://media/external/audio/media/2"),
    )

    @Test
    fun theSameVideoIsAlreadyInTheLibrary() {
        val id = TrackMatcher.extractVideoId("https://music.youtube.com/watch?v=abcdefghijk&list=RD")
        assertEquals("abcdefghijk", id)
        // The incoming title differs from the known one, so the match rests on the video id alone.
        assertEquals(known[0], TrackMatcher.match(Incoming(videoId = id, title = "Other"), known))
    }

    @Test
    fun titleAndArtistMatchWithinThreeSeconds() {
        // "(Official Video)" in the title and "and" for "&" in the artist still match the second
        // track.
        val incoming = Incoming(null, "Harbour Lights (Official Video)", "Nina Vale and the Oars", 183_000)
        assertEquals(known[1], TrackMatcher.match(incoming, known))
        // The known length is 180_000 ms, so 183_000 is 3_000 off and matches; one millisecond
        // more fails, and a zero length never matches.
        assertNull(TrackMatcher.match(incoming.copy(durationMs = 183_001), known))
        assertNull(TrackMatcher.match(incoming.copy(durationMs = 0), known))
    }
}
