/*
 * Wraps a Media3 MediaController bound to PlaybackService and mirrors its state into Compose state
 * holders. connect must run first; until controllerState is set, the queue and playback methods
 * return early, apart from setQueue clearing the pending mix. setQueue, playNext, addSong and
 * enqueue edit the controller's playlist. When the queue runs out, skipToNext extends a timed mix
 * from pendingMix and pendingSongs. updateState copies the controller's current values into the
 * holders.
 */
package app.actions

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import app.data.Song
import app.data.toMediaItem
import app.library.Add
import app.library.MixEnd
import app.library.MixPick
import app.library.NoPick
import app.library.TimedMix
import app.mix.MixState
import com.lansafen.music.App
import com.lansafen.music.player.PlaybackService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch
import kotlin.math.abs

class QueueController {
    /**
     * updateState refreshes these from the controller; Compose readers recompose when they change.
     */
    val currentItemState = mutableStateOf<MediaItem?>(null)
    val playingState = mutableStateOf(false)
    val hasNextState = mutableStateOf(false)
    val queueItemsState = mutableStateOf<List<MediaItem>>(emptyList())
    val repeatModeState = mutableIntStateOf(0)
    val shuffleEnabledState = mutableStateOf(false)
    val currentIndexState = mutableIntStateOf(0)
    val playbackSpeedState = mutableFloatStateOf(1f)

    val controllerState = mutableStateOf<MediaController?>(null)
    /**
     * Timed mix that skipToNext continues once the queue is exhausted; setQueue discards it along
     * with pendingSongs.
     */
    var pendingMix: TimedMix? = null
    /**
     * Songs keyed by id; a mix pick is queued only if its id is found here.
     */
    var pendingSongs = HashMap<String, Song>()


    fun getCurrentUri(): Uri? = currentItemState.value?.mediaId?.let(Uri::parse)

    fun getController(): MediaController? = controllerState.value

    fun setQueue(startIndex: Int, songs: List<Song>, removeHistory: Boolean) {
        pendingMix = null
        pendingSongs.clear()
        if (removeHistory) {
            val c = getController()
            // Ids are collected only for queues of two or more items, so a single-song queue is
            // never parked.
            val ids = if (c != null && c.mediaItemCount >= 2) {
                (0 until c.mediaItemCount).mapNotNull { c.getMediaItemAt(it).mediaId }
            } else emptyList()

            // Remember the queue that is about to be replaced
            if (ids.size >= 2) {
                val name = c?.playlistMetadata?.title?.toString() ?: "Queue"
                val replaceAt = c?.currentMediaItemIndex ?: 0
                val replaceMs = c?.currentPosition ?: 0L
                App.instance.scope.launch(Dispatchers.IO, block = ParkQueueJob(name, ArrayList(ids), replaceAt, replaceMs))
            }
        }
        val c = getController()
        if (c != null) {
            // startIndex is clamped into the new list: with 3 songs an index of 5 becomes 2, and
            // an empty list gives 0.
            c.setMediaItems(songs.map { toMediaItem(it) }, startIndex.coerceIn(0, (songs.size - 1).coerceAtLeast(0)), 0L)
            c.prepare()
            c.play()
        }
    }
    suspend fun connect(context: Context) {
        if (getController() != null) return
        val token = SessionToken(context, ComponentName(context, PlaybackService::class.java))
        // buildAsync returns a future; await suspends until the session connects and rethrows if
        // it fails, leaving controllerState null.
        val controller = MediaController.Builder(context, token).buildAsync().await()
        controller.addListener(ControllerListener(this))
        controllerState.value = controller
        updateState()
    }

    fun playNext(song: Song) {
        val c = getController() ?: return
        if (c.mediaItemCount == 0) {
            setQueue(0, listOf(song), true)
            return
        }
        // Inserts directly after the current item, so it plays before the rest of the queue.
        c.addMediaItem(c.currentMediaItemIndex + 1, toMediaItem(song))
    }

    fun skipToNext(callback: (String) -> Unit) {
        val c = getController() ?: return
        // A next item exists only below the last index; otherwise the mix, then repeat-all, then
        // the end message are tried in turn.
        if (c.mediaItemCount != 0 && c.currentMediaItemIndex < c.mediaItemCount - 1) {
            c.seekToNext()
            return
        }
        val current = pendingMix
        if (current != null) {
            val queuedIds = (0 until c.mediaItemCount).mapNotNull { c.getMediaItemAt(it).mediaId }.toSet()
            val now = System.currentTimeMillis()
            val remaining = current.endAt - now
            // Prefer the longest track that still fits the remaining time, else the one closest to it
            val pick: MixPick = if (remaining <= 15_000L) MixEnd else run {
                val pool = current.candidates.filter { it.id !in queuedIds && it.durationMs > 0L }
                if (pool.isEmpty()) NoPick
                else {
                    val fits = pool.filter { it.durationMs <= remaining }.maxByOrNull { it.durationMs }
                    // Fallback when nothing fits: the candidate closest to remaining, allowed to
                    // overrun by up to 90 s. With 200 s left, tracks of 240 s and 300 s give 240
                    // s; a lone 300 s track gives NoPick.
                    val nearest = pool.filter { it.durationMs <= remaining + 90_000L }
                        .minByOrNull { abs(it.durationMs - remaining) }
                    val track = fits ?: nearest ?: return@run NoPick
                    // endAt moves out only by the overrun, so a 180 s track with 200 s left keeps
                    // it, and a 240 s one adds 40 s.
                    Add(track, current.endAt + (track.durationMs - remaining).coerceAtLeast(0L))
                }
            }
            when (pick) {
                is Add -> {
                    val song = pendingSongs[pick.song.id]
                    // If the picked song is not in pendingSongs, control falls through to the
                    // repeat-mode check.
                    if (song != null) {
                        pendingMix = TimedMix(pick.endAt, current.candidates.filter { it.id != pick.song.id })
                        c.addMediaItem(toMediaItem(song))
                        c.seekToNext()
                        return
                    }
                }
                MixEnd -> {
                    MixState.active = true
                    MixState.clear()
                    callback("This mix ends when the song finishes")
                    return
                }
                NoPick -> { }
            }
        }
        // With repeat-all, seekToNext wraps to the first item.
        if (c.repeatMode == Player.REPEAT_MODE_ALL) {
            c.seekToNext()
            return
        }
        callback("End of the queue")
    }

    /** Adds [songs] after the queue, which takes [label] as its name. */
    suspend fun enqueue(label: String, songs: List<Song>) {
        // Each song goes through addSong, so an empty queue is started by setQueue with the first
        // song and the rest are appended.
        songs.forEach(::addSong)
        getController()?.playlistMetadata = MediaMetadata.Builder().setTitle(label).build()
    }

    fun addSong(song: Song) {
        val c = getController() ?: return
        if (c.mediaItemCount == 0) {
            setQueue(0, listOf(song), true)
            return
        }
        c.addMediaItem(toMediaItem(song))
    }
    fun updateState() {
        val c = getController() ?: return
        currentItemState.value = c.currentMediaItem
        playingState.value = c.isPlaying
        hasNextState.value = c.hasNextMediaItem()
        repeatModeState.intValue = c.repeatMode
        shuffleEnabledState.value = c.shuffleModeEnabled
        currentIndexState.intValue = c.currentMediaItemIndex
        playbackSpeedState.floatValue = c.playbackParameters.speed
        queueItemsState.value = (0 until c.mediaItemCount).map { c.getMediaItemAt(it) }
    }

    fun togglePlayback() {
        val c = getController() ?: return
        if (c.isPlaying) {
            c.pause()
        } else {
            // In the idle state play alone would not start playback until prepare is called.
            if (c.playbackState == Player.STATE_IDLE) c.prepare()
            c.play()
        }
    }
}
