package timer

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import audio.PlayerHolder

/** The sleep timer: playback pauses when the current song ends, or at a set time. */
object SleepTimer {
    private val handler = Handler(Looper.getMainLooper())
    private val pause = Runnable {
        endsAt = 0L
        PlayerHolder.player?.pause()
    }

    // Snapshot state, so the sheet and the Sleep label show a change at once.
    private val stopState = mutableStateOf(false)
    private val endsState = mutableLongStateOf(0L)

    /** Pause when the current song ends; the player stops there instead of going on. */
    var stopAfterSong: Boolean
        get() = stopState.value
        set(value) {
            stopState.value = value
            PlayerHolder.notifyPlayerReady()
        }

    /** When playback pauses, in epoch milliseconds; 0 when no timer runs. */
    var endsAt: Long
        get() = endsState.longValue
        set(value) {
            endsState.longValue = value
            handler.removeCallbacks(pause)
            if (value > 0L) handler.postDelayed(pause, (value - System.currentTimeMillis()).coerceAtLeast(0L))
        }
}
