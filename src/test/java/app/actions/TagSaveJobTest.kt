package app.actions

import android.app.Application
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.data.Song
import com.lansafen.music.HostServices
import java.io.File
import kotlinx.coroutines.runBlocking
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// App joins the build with the download worker and MainActivity; until then a plain Application hosts these.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TagSaveJobTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun save(file: File) = runBlocking {
        val song = Song(Uri.fromFile(file), "Old", "Someone", "", 100, 0)
        TagSaveJob(context, {}, song, mutableStateOf("Tide"), mutableStateOf("Nina Vale"), mutableStateOf("Harbour Lights")).invoke(this)
    }

    @Test
    fun editedTagsAreWrittenIntoTheFile() {
        val file = HostServices.silentWav(File(context.filesDir, "tide.wav"), 1)
        save(file)
        assertEquals("Tags saved", ShadowToast.getTextOfLatestToast())
        val tag = AudioFileIO.read(file).tag
        assertEquals("Tide", tag.getFirst(FieldKey.TITLE))
        assertEquals("Nina Vale", tag.getFirst(FieldKey.ARTIST))
    }

    @Test
    fun aFileThatCantBeEditedSaysSo() {
        save(File(context.filesDir, "notes.wav").apply { writeText("not audio") })
        assertEquals("Couldn't edit this file (not created by Tunebox?)", ShadowToast.getTextOfLatestToast())
    }
}
