package tasks

import com.lansafen.music.player.PlaybackService

/**
 * Keeps the playing song inside its window (PlaybackService.playWindow): only its parts when
 * it has some, up to its stop point, and without its trimmed silent tail. Runs on the service's
 * handler every 250 ms (the service creates it with kind 3).
 */
class PlayWindowTask(private val service: PlaybackService, private val kind: Int) : Runnable {
    override fun run() {
        val player = audio.PlayerHolder.player
        val window = service.playWindow
        if (player != null && window != null && player.isPlaying && player.currentMediaItem?.mediaId == window.uri) {
            val position = player.currentPosition
            val duration = player.duration
            val nextPart = window.parts.firstOrNull { it.endMs > position }
            val end = when {
                window.parts.isNotEmpty() && nextPart == null -> true
                window.stopMs > 0 && position >= window.stopMs -> true
                window.silenceTailMs > 0 && duration > 0 && position >= duration - window.silenceTailMs -> true
                else -> false
            }
            if (end) {
                if (player.hasNextMediaItem()) player.seekToNextMediaItem() else player.pause()
            } else if (nextPart != null && position < nextPart.startMs) {
                player.seekTo(nextPart.startMs)
            }
        }
        service.handler.postDelayed(this, 250L)
    }
}
