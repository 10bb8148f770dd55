/*
 * Wraps a settings command as a no-argument callable chosen by an integer code. Codes 0, 2 and 3
 * dispatch sound handlers, 1 resets the download folder, and any other code cycles the playback
 * speed.
 */
package app.actions

import android.content.Context
import android.widget.Toast
import com.lansafen.music.ui.MainActivity
import kotlin.math.abs

class SettingsAction(
    private val activity: MainActivity,
    private val context: Context,
    private val action: Int
) : () -> Unit {

    /**
     * The two-argument form always builds the folder-reset action, which is code 1.
     */
    constructor(context: Context, activity: MainActivity) : this(activity, context, 1)

    override fun invoke() {
        when (action) {
            0 -> activity.audioState.dispatch(CollectSoundHandler(context, 1))
            1 -> activity.resetDownloadFolder(context)

            2 -> activity.audioState.dispatch(CollectSoundHandler(context, 3))
            3 -> activity.audioState.dispatch(CollectSoundHandler(context, 0))
            else -> {
                val speeds = listOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
                // Matching allows a 0.05 tolerance so that float drift still finds the preset. For
                // example, 1.0 advances to 1.25, 2.0 wraps to 0.75, and an unmatched 0.9 starts
                // again at 0.75.
                val currentIndex = speeds.indexOfFirst {
                    abs(it - activity.audioState.playbackSpeed) < 0.05f
                }
                val next = speeds[
                    if (currentIndex < 0) 0 else (currentIndex + 1) % speeds.size
                ]
                // Apply the next preset speed to the player and the state, then persist it
                val audioState = activity.audioState
                val speed = next.coerceIn(0.5f, 2.0f)
                audioState.currentPlayer()?.setPlaybackSpeed(speed)
                audioState.playbackSpeed = speed
                context.getSharedPreferences("lansafen_playback", Context.MODE_PRIVATE).edit()
                    .putFloat("speed", next.coerceIn(0.5f, 2.0f))
                    .apply()
            }
        }
    }
}
