/*
 * Applies a chosen playback speed. It stores the raw value in state, clamps it to the range 0.5 to
 * 2.0, sends it to the controller if one exists, mirrors it in the audio state and saves it.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import com.lansafen.music.ui.MainActivity

class PlaybackSpeedAction(
    val speed: Float,
    val activity: MainActivity,
    val context: Context,
    val state: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        state.floatValue = speed
        val audioState = activity.audioState
        // For example, 2.5f becomes 2.0f and 0.25f becomes 0.5f; state keeps the unclamped value.
        val clamped = speed.coerceIn(0.5f, 2.0f)
        audioState.getController()?.setPlaybackSpeed(clamped)
        audioState.playbackSpeedState.floatValue = clamped
        context.getSharedPreferences("lansafen_playback", Context.MODE_PRIVATE).edit()
            .putFloat("speed", clamped).apply()
    }
}
