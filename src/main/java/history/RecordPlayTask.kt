package history

import app.lyrics.recordPlay
import com.lansafen.music.App
import com.lansafen.music.player.PlaybackService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs once the song [mediaId] has kept playing for 15 s (PlaybackService.schedulePlayRecord):
 * the song counts as played, and leaving it no longer counts as a skip.
 */
class RecordPlayTask(private val service: PlaybackService) : Runnable {
    @Volatile var mediaId: String? = null

    override fun run() {
        val id = mediaId ?: return
        service.recordedMediaId = id
        service.scope.launch(Dispatchers.IO) { recordPlay(App.instance, id) }
    }
}
