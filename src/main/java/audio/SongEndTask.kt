package audio

import timer.SleepTimer

/**
 * The service's end handler (kind 0): with gapless off the player pauses at the end of each song,
 * and this moves on to the next one and plays it.
 */
class SongEndTask(private val kind: Int) : Runnable {
    override fun run() {
        val player = PlayerHolder.player ?: return
        // The sleep timer's end of song: playback stays paused there.
        if (SleepTimer.stopAfterSong) {
            SleepTimer.stopAfterSong = false
            return
        }
        if (player.hasNextMediaItem()) {
            player.seekToNextMediaItem()
            player.play()
        }
    }
}
