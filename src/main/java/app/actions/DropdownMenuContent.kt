/*
 * Builds the entries of a track's dropdown menu: five fixed actions, then marking choices that
 * depend on the track's current mark. Each click is handled by InvokeAndResetAction or
 * ToggleBooleanAction, which receive the callback, the shared menuOpen state and an integer tag
 * picking the action.
 */
package app.actions

import app.data.DeviceTrack
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun ColumnScope.DropdownMenuContent(
    onPlay: () -> Unit,
    onPlayNext: () -> Unit,
    onAddToQueue: () -> Unit,
    onAddToPlaylist: () -> Unit,
    onShare: () -> Unit,
    track: DeviceTrack,
    onMark: (Boolean?) -> Unit,
    menuOpen: MutableState<Any?>,
) {
    // Each click handler is remembered against its own callback, so it is rebuilt only when that
    // callback changes; all five share menuOpen.
    DropdownMenuItem(
        text = ComposableSingletons.playText,
        onClick = remember(onPlay) { InvokeAndResetAction(onPlay, menuOpen, 1) },
    )
    DropdownMenuItem(
        text = ComposableSingletons.playNextText,
        onClick = remember(onPlayNext) { InvokeAndResetAction(onPlayNext, menuOpen, 2) },
    )
    DropdownMenuItem(
        text = ComposableSingletons.addToQueueText,
        onClick = remember(onAddToQueue) { InvokeAndResetAction(onAddToQueue, menuOpen, 3) },
    )
    DropdownMenuItem(
        text = ComposableSingletons.addToPlaylistText,
        onClick = remember(onAddToPlaylist) { InvokeAndResetAction(onAddToPlaylist, menuOpen, 4) },
    )
    DropdownMenuItem(
        text = ComposableSingletons.shareText,
        onClick = remember(onShare) { InvokeAndResetAction(onShare, menuOpen, 5) },
    )
    // mark is a three-state Boolean?, so each choice is hidden only when it would not change
    // anything. For example, an unmarked track (null) shows the true and false choices but not
    // clear.
    if (track.mark != true) {
        DropdownMenuItem(
            text = ComposableSingletons.markTrueText,
            onClick = remember(onMark) { ToggleBooleanAction(onMark, menuOpen, 1) },
        )
    }
    if (track.mark != false) {
        DropdownMenuItem(
            text = ComposableSingletons.markFalseText,
            onClick = remember(onMark) { ToggleBooleanAction(onMark, menuOpen, 2) },
        )
    }
    // A track marked true shows the false and clear choices; the clear choice appears only for a
    // non-null mark.
    if (track.mark != null) {
        DropdownMenuItem(
            text = ComposableSingletons.clearMarkText,
            onClick = remember(onMark) { ToggleBooleanAction(onMark, menuOpen, 3) },
        )
    }
}
