package app.data

import android.Manifest
import android.app.Application
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.lansafen.music.data.AppDb
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever

// App joins the build with the download worker and MainActivity; until then a plain Application hosts these.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class M3uPlaylistTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }
    private val db get() = AppDb.callback.getDatabase(context)

    private fun song(name: String, title: String, artist: String, seconds: Int): File =
        File(music, name).apply {
            writeBytes(ByteArray(64))
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title)
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist)
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}")
        }

    @Before fun library() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After fun close() {
        AppDb.INSTANCE?.close()
        AppDb.INSTANCE = null
    }

    @Test
    fun aPlaylistGoesOutAsM3uAndAnM3uComesInMatchedByPathNameOrTitle() = runBlocking {
        val tide = song("Tide.mp3", "Tide", "Nina Vale", 200)
        val road = song("Road.mp3", "Road", "Nina Vale", 180)
        song("Harbour Lights.mp3", "Harbour Lights", "The Oars", 240)

        val playlists = db.playlistDao()
        val id = playlists.insertPlaylist(PlaylistEntity("Trip"))
        playlists.addSong(id, Uri.fromFile(tide).toString())
        playlists.addSong(id, Uri.fromFile(road).toString())
        val out = File(context.cacheDir, "trip.m3u")
        assertEquals("Exported 2 songs", PlaylistExportJob(context, id, Uri.fromFile(out)).run())
        assertEquals("#EXTM3U\n#EXTINF:200,Nina Vale - Tide\n${tide.path}\n#EXTINF:180,Nina Vale - Road\n${road.path}\n", out.readText())

        val list = File(context.cacheDir, "mix.m3u").apply {
            writeText("#EXTM3U\n${road.path}\n/sdcard/Old/Tide.mp3\n#EXTINF:240,The Oars - Harbour Lights\nC:\\music\\lost.flac\n/sdcard/none.mp3\n")
        }
        assertEquals("Imported 3 songs · 1 not on this phone", M3uImporter(context, Uri.fromFile(list)).importPlaylist())
        val imported = playlists.observePlaylists().first().first { it.id != id }
        assertEquals(3, playlists.getSongsInPlaylist(imported.id).size)
        assertTrue(playlists.playlistIdsFor(Uri.fromFile(tide).toString()).contains(imported.id))
    }
}
