/*
 * Builds the six dropdown entries of a song row's menu in a fixed order. Play, share, more and
 * remove go through SongMenuAction with indexes 0 to 3. Favorite and queue go through
 * SongStateAction with their own MutableState and indexes 0 and 1.
 */
package app.actions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.data.SongDetails
import com.lansafen.music.ui.MainActivity

/**
 * Menu entries for a song row; every entry gets the row's [close] callback.
 */
class SongRowActions(
    private val activity: MainActivity,
    private val library: SongDetails,
    private val favoriteState: MutableState<Boolean>,
    private val queueState: MutableState<Boolean>,
) {
    @Composable
    fun invoke(row: ColumnScope, close: () -> Unit) {
        // Because close is one of the keys, a new close lambda from the caller rebuilds the action
        // instead of reusing the earlier one.
        DropdownMenuItem(
            text = ComposableSingletons.playText,
            onClick = remember(activity, library, close) { SongMenuAction(activity, library, close, 0) },
        )
        DropdownMenuItem(
            text = ComposableSingletons.shareText,
            onClick = remember(activity, library, close) { SongMenuAction(activity, library, close, 1) },
        )
        // favoriteState is not a key, so the remembered action keeps the state object from its
        // first composition.
        DropdownMenuItem(
            text = ComposableSingletons.favoriteText,
            onClick = remember(library, close) { SongStateAction(library, close, favoriteState, 0) },
        )
        DropdownMenuItem(
            text = ComposableSingletons.queueText,
            onClick = remember(library, close) { SongStateAction(library, close, queueState, 1) },
        )
        DropdownMenuItem(
            text = ComposableSingletons.moreText,
            onClick = remember(activity, library, close) { SongMenuAction(activity, library, close, 2) },
        )
        DropdownMenuItem(
            text = ComposableSingletons.removeText,
            onClick = remember(activity, library, close) { SongMenuAction(activity, library, close, 3) },
        )
    }
}
