/*
 * Runs syncLibrary over files placed in the public Music folder. The metadata of those files comes
 * from Robolectric's shadow retriever. The test checks two things: the classifier's hidden flag
 * and reason, and that a mark saved through fileDao overrides that verdict until the mark is
 * removed.
 */
package app.data

import android.Manifest
import android.app.Application
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.lansafen.music.data.AppDb
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever

// App joins the build with the download worker and MainActivity; until then a plain Application hosts these.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryScanTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Writes 64 placeholder bytes and registers metadata under the file's path. The duration is
     * given in milliseconds, so 200 becomes "200000". The tags are passed as key and value pairs.
     */
    private fun audio(name: String, seconds: Int, vararg tags: Pair<Int, String>): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }, name).apply {
            writeBytes(ByteArray(64))
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}")
            tags.forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(path, key, value) }
        }

    /**
     * Closing and clearing the AppDb singleton makes the next test open a fresh database.
     */
    @After fun close() {
        AppDb.INSTANCE?.close()
        AppDb.INSTANCE = null
    }

    @Test
    fun songsAreListedClipsHiddenAndTheUsersMarkIsKept() = runBlocking {
        // The audio read permission is granted before any scan runs.
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val song = audio(
            "Tide.mp3", 200,
            MediaMetadataRetriever.METADATA_KEY_TITLE to "Tide", MediaMetadataRetriever.METADATA_KEY_ARTIST to "Nina Vale",
            MediaMetadataRetriever.METADATA_KEY_ALBUM to "Harbour Lights", MediaMetadataRetriever.METADATA_KEY_GENRE to "Pop",
            MediaMetadataRetriever.METADATA_KEY_YEAR to "2019", MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER to "3",
        )
        // An untagged four-second file, which is expected to be hidden as "Shorter than a minute".
        audio("Chime.ogg", 4)
        // The file Uri string is the key that the mark is saved and removed under.
        val key = Uri.fromFile(song).toString()

        val first = syncLibrary(context).associateBy { it.song.displayName }
        assertFalse(first.getValue("Tide.mp3").hidden)
        assertEquals("Shorter than a minute", first.getValue("Chime.ogg").reason)
        assertTrue(first.getValue("Chime.ogg").hidden)

        val marks = AppDb.callback.getDatabase(context).fileDao()
        // A false mark hides the song even though it is a tagged 200-second track.
        marks.saveMark(FileMark(key, false))
        assertTrue(syncLibrary(context).first { it.song.displayName == "Tide.mp3" }.hidden)
        // Once the mark is removed, the classifier's own verdict applies again.
        marks.removeMark(key)
        assertFalse(syncLibrary(context).first { it.song.displayName == "Tide.mp3" }.hidden)
    }
}
