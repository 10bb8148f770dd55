package app.actions

import android.app.Application
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// App joins the build with the download worker and MainActivity; until then a plain Application hosts these.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SortPreferenceLoaderTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun artistAndAlbumGroupsGetBackTheirOwnSort() = runBlocking {
        context.getSharedPreferences("lansafen_listen", 0).edit().putInt("sort:2:Nina Vale", 3).apply()
        val sort = mutableIntStateOf(0)
        SortPreferenceLoader(context, mutableIntStateOf(2), mutableStateOf("Nina Vale"), sort).invoke(this)
        assertEquals(3, sort.intValue)
        // Another group, and a tab that keeps no sort, leave the current sort alone.
        SortPreferenceLoader(context, mutableIntStateOf(4), mutableStateOf("Harbour Lights"), sort).invoke(this)
        assertEquals(3, sort.intValue)
        SortPreferenceLoader(context, mutableIntStateOf(0), mutableStateOf("Nina Vale"), sort.also { it.intValue = 1 }).invoke(this)
        assertEquals(1, sort.intValue)
    }
}
