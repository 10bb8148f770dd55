package audio

import android.media.audiofx.Equalizer
import androidx.media3.exoplayer.ExoPlayer
import timer.SleepTimer

/** The playback service's player and the playback state shared with its listeners and the sound engine. */
object PlayerHolder {
    @Volatile var player: ExoPlayer? = null

    /**
     * Gapless playback. When it is off the player pauses at the end of each song, and the
     * service's end handler (SongEndTask) moves on after a short gap.
     */
    @Volatile var gapless: Boolean = true
        set(value) {
            field = value
            notifyPlayerReady()
        }

    /** The equalizer on the player's current audio session. */
    @Volatile var equalizer: Equalizer? = null

    /** Done by the widget's Next in place of a plain skip, while set. */
    @Volatile var onNext: (() -> Unit)? = null

    // An end of song caused by a skip, by a seek, or after the user paused gets no end handling.
    @Volatile var skipCompletion = false
    @Volatile var seekPending = false
    @Volatile var pausedByUser = false

    /** A pending detach of the audio effects, dropped when they are released. */
    @Volatile var detachDelay: Runnable? = null

    /** Puts the playback settings on a newly published player. */
    fun notifyPlayerReady() {
        player?.pauseAtEndOfMediaItems = !gapless || SleepTimer.stopAfterSong
    }

    /** Forgets the user's pause once a skip or seek has ended the song. */
    fun clearState() {
        pausedByUser = false
    }
}
