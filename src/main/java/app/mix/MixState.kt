package app.mix

import androidx.media3.common.Player
import audio.PlayerHolder

/** The end of a timed mix. */
object MixState {
    /** Set once the mix has reached its end time; the song playing then is its last. */
    @Volatile var active = false

    /** Lets the last song of the mix end playback: nothing repeats after it. */
    fun clear() {
        PlayerHolder.player?.repeatMode = Player.REPEAT_MODE_OFF
    }
}
