/*
 * Checks that each shuffle pool saves its bag to its own JSON file under the app's files directory
 * and reads it back. A pool with no file, or with a file that does not parse, loads as null.
 */
package app.library

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// App joins the build with the download worker and MainActivity; until then a plain Application hosts these.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShuffleStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun eachPoolKeepsItsBagInItsOwnFile() {
        val bag = ShuffleBagState(listOf("content://media/external/audio/media/2"), listOf("content://media/external/audio/media/1"))
        // The name "My Mix/2" becomes the file My_Mix_2.json: the space and the slash each turn
        // into an underscore.
        ShuffleStore.savePool(context, "My Mix/2", bag)
        assertTrue(File(context.filesDir, "shuffle/My_Mix_2.json").exists())
        assertEquals(bag, ShuffleStore.loadPool(context, "My Mix/2"))
        // "Other" was never saved, so no file exists for it.
        assertNull(ShuffleStore.loadPool(context, "Other"))
    }

    @Test
    fun aDamagedBagFileReadsAsNoBag() {
        File(context.filesDir, "shuffle").mkdirs()
        // This is the file the pool "all" reads, filled with text that is not valid JSON.
        File(context.filesDir, "shuffle/all.json").writeText("{not json")
        assertNull(ShuffleStore.loadPool(context, "all"))
    }
}
