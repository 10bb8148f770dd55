package app.actions

import android.content.Intent
import app.data.Song
import com.lansafen.music.ui.MainActivity

/**
 * One entry of a song's menu, picked by [kind]: 0 play, 1 and 7 share, 2 add to playlist (the
 * "more" entry), 3 remove, 4 play next, 5 add to queue, 6 add to playlist. The menu closes first.
 */
class SongMenuAction(
    private val activity: MainActivity,
    private val song: Song,
    private val close: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Play next, add to queue, remove and add to playlist are StateRestoreAction's, which closes the menu after.
        val restoreKind = mapOf(4 to 0, 5 to 1, 3 to 2, 2 to 3, 6 to 3)[kind]
        if (restoreKind != null) return StateRestoreAction(activity, song, close, restoreKind).invoke().let { }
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
