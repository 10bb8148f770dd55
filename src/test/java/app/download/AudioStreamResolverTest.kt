/*
 * Resolves a short video link against a stub MediaServer that serves from a temp folder. The test
 * checks the resolved title, artist, extension and length. It then fetches the stream with
 * SegmentDownloader and checks that the file arrives byte for byte.
 */
package app.download

import java.io.File
import java.nio.file.Files
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.MediaServer

class AudioStreamResolverTest {
    private val folder = Files.createTempDirectory("media").toFile()
    /**
     * 200,000 seeded random bytes, stored under the video id from the link.
     */
    private val audio = Random(3).nextBytes(200_000).also { File(folder, "abcdefghijk.m4a").writeBytes(it) }
    /**
     * The stub reads title and artist from the first two lines of this text file.
     */
    private val server = MediaServer.start(folder).also { File(folder, "abcdefghijk.txt").writeText("Tide\nNina Vale\n") }

    @After fun stop() = server.stop(0)

    @Test
    fun aVideoLinkResolvesToItsAudioStreamWhichComesDownWhole() = runBlocking {
        val stream = AudioStreamResolver.resolveAudioStream(128, "https://youtu.be/abcdefghijk")
        assertEquals("Tide", stream.title)
        assertEquals("Nina Vale", stream.artist)
        assertEquals("m4a", stream.ext)
        assertEquals(audio.size.toLong(), stream.contentLength)
        val target = File(folder, "fetched.m4a")
        // The downloaded copy must equal the served bytes exactly.
        SegmentDownloader(AudioStreamResolver.client, 65_536, 4, AudioStreamResolver.limiter) { }
            .download(stream.audioUrl, target) { _, _ -> }
        assertArrayEquals(audio, target.readBytes())
    }
}
