/*
 * Renders one row of a lazy track list. It picks the song at index, marks it current when its uri
 * matches the player's current uri, and wraps SongRowActions in a ToggleCard.
 */
package app.actions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.data.Song
import com.lansafen.music.ui.MainActivity

class TrackListItem(
    val tracks: List<Song>,
    val activity: MainActivity,
    val queue: List<Song>,
    val onSelect: MutableState<Any?>,
    val onLongPress: MutableState<Any?>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val song = tracks[index]
        val isCurrent = song.uri == activity.audioState.getCurrentUri()
        // The click action is remembered per activity, queue and index, so it is rebuilt only when
        // one of them changes; it receives queue, not tracks.
        val onClick = remember(activity, queue, index) { SongClickAction(activity, queue, index, 0) }

        activity.ToggleCard(song, isCurrent, onClick) {
            SongRowActions(activity, song, onSelect, onLongPress)
        }
    }
}
