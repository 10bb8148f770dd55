package startup

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.annotation.RequiresApi

/** The notification channels the app registers at start (API 26 and later). */
@RequiresApi(26)
object NotificationChannels {
    const val PLAYBACK = "playback"

    private var playback: NotificationChannel? = null

    /** Builds the channels once; later calls keep the ones already built. */
    fun prepare() {
        if (playback == null) {
            playback = NotificationChannel(PLAYBACK, "Playback", NotificationManager.IMPORTANCE_LOW)
        }
    }

    fun playback(): NotificationChannel = playback ?: prepare().let { playback!! }
}
