package app.actions

import android.content.Intent
import app.data.Song
import com.lansafen.music.ui.MainActivity

/**
 * One entry of a song's menu, picked by [kind]: 0 play, any other share. The menu closes first.
 * Play next, add to queue, remove and add to playlist are SongQueueAction's.
 */
class SongMenuAction(
    private val activity: MainActivity,
    private val song: Song,
    private val close: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        close()
        when (kind) {
            0 -> activity.playQueue(listOf(song), 0)
            else -> activity.startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND)
                        .setType(song.mimeType.ifBlank { "audio/*" })
                        .putExtra(Intent.EXTRA_STREAM, song.uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                    song.title,
                )
            )
        }
    }
}
