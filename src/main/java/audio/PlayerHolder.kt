package audio

import androidx.media3.exoplayer.ExoPlayer

/** The playback service's player, shared with the sound engine and the player's listeners. */
object PlayerHolder {
    @Volatile var player: ExoPlayer? = null

    /** A pending detach of the audio effects, dropped when they are released. */
    @Volatile var detachDelay: Runnable? = null
}
