package app.lyrics

import android.app.Application
import android.media.audiofx.Equalizer
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// App joins the build with the download worker and MainActivity; until then a plain Application hosts these.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SoundEngineTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = context.getSharedPreferences("lansafen_sound", 0)

    @Test
    fun aFirstStartStoresTheDefaultSound() {
        SoundEngine.init(context)
        assertEquals("Lansafen", prefs.getString("preset", null))
        assertTrue(prefs.getBoolean("eq", false) && prefs.getBoolean("bass", false) && prefs.getBoolean("loud", false))
    }

    @Test
    fun leavingSmoothSoundPutsTheCustomBandsBack() {
        prefs.edit().putString("preset", "Custom").putInt("band_0", 300).putInt("band_1", -200).apply()
        SoundEngine.init(context)
        val eq = Equalizer(0, 1)
        SoundEngine.equalizer = eq
        // Smooth sound lays its curve on the bands; Widen switched then does not save them as the
        // custom ones.
        SoundEngine.enableEffects()
        SoundEngine.applyVirtualizer(true)
        SoundEngine.setSmoothEnabled(false)
        assertEquals(300, eq.getBandLevel(0).toInt())
        assertEquals(-200, eq.getBandLevel(1).toInt())
    }
}
