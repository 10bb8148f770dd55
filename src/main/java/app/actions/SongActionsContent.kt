/*
 * Fills a dropdown menu with five actions for one song. The first four each give the activity, the
 * song and the close callback to SongMenuAction, with codes 4 to 7 choosing the behaviour. Removal
 * instead gives scope, playlistDao, link and onLyrics to PlaylistMenuAction with code 0. Items
 * appear in call order.
 */
package app.actions

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.data.PlaylistDao
import app.data.PlaylistEntity
import app.data.Song
import com.lansafen.music.R
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

@Composable
fun SongActionsContent(
    context: MainActivity,
    song: Song,
    scope: CoroutineScope,
    playlistDao: PlaylistDao,
    link: PlaylistEntity,
    onLyrics: A4.l_2,
    close: () -> Unit
) {
    DropdownMenuItem(
        text = { Text(stringResource(R.string.play_next)) },
        onClick = SongMenuAction(context, song, close, 4)
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.add_to_queue)) },
        onClick = SongMenuAction(context, song, close, 5)
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.add_to_playlist)) },
        onClick = SongMenuAction(context, song, close, 6)
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.share)) },
        onClick = SongMenuAction(context, song, close, 7)
    )
    // Removal acts on the playlist entity link through the dao, not on the song itself.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.remove_from_playlist)) },
        onClick = PlaylistMenuAction(scope, close, playlistDao, link, onLyrics, 0)
    )
}
