/*
 * Serves as a three-argument callback whose branch is fixed by kind: kind 0 starts a timed mix on
 * the activity from two song lists and a Long, and every other kind renders album art for the
 * audio state's current URI, always returning Unit.
 */
package app.actions

import androidx.compose.foundation.layout.c_2
import app.data.Song
import app.library.MixTrack
import app.library.TimedMix
import com.lansafen.music.ui.MainActivity

class QueueAndGlassHandler(val activity: MainActivity, val kind: Int) : (Any?, Any?, Any?) -> Any {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any {
        when (kind) {
            0 -> {
                activity.startTimedMix(first as List<Song>, second as List<Song>, third as Long)
            }
            else -> {
                val col = first as y.w_2
                val comp = second as O.r_2
                val compVal = third as Int
                // Compose skips the content when none of its inputs changed
                if (comp.S(compVal and 1, (compVal and 0x11) != 16)) {
                    activity.AlbumArt(activity.audioState.currentUri, 1024, c_2.b, comp, 432)
                } else {
                    comp.V()
                }
            }
        }
        return Unit
    }
}
