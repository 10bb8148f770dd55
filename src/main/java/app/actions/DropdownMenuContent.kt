package app.actions

import app.data.DeviceTrack
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun ColumnScope.DropdownMenuContent(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
    onFourthAction: () -> Unit,
    onFifthAction: () -> Unit,
    state: DeviceTrack,
    onRemove: (Boolean?) -> Unit,
    queueState: MutableState<Any?>,
) {
    // Each click handler is remembered against its own callback, so it is rebuilt only when that
    // callback changes; all five share queueState.
    DropdownMenuItem(
        text = ComposableSingletons.firstActionText,
        onClick = remember(onFirstAction) { InvokeAndResetAction(onFirstAction, queueState, 1) },
    )
    DropdownMenuItem(
        text = ComposableSingletons.secondActionText,
        onClick = remember(onSecondAction) { InvokeAndResetAction(onSecondAction, queueState, 2) },
    )
    DropdownMenuItem(
        text = ComposableSingletons.thirdActionText,
        onClick = remember(onThirdAction) { InvokeAndResetAction(onThirdAction, queueState, 3) },
    )
    DropdownMenuItem(
        text = ComposableSingletons.fourthActionText,
        onClick = remember(onFourthAction) { InvokeAndResetAction(onFourthAction, queueState, 4) },
    )
    DropdownMenuItem(
        text = ComposableSingletons.fifthActionText,
        onClick = remember(onFifthAction) { InvokeAndResetAction(onFifthAction, queueState, 5) },
    )
    // The three mark entries hide whichever matches the current value, so exactly two show for
    // true, false or null alike.
    if (state.mark != true) {
        DropdownMenuItem(
            text = ComposableSingletons.markTrueText,
            onClick = remember(onRemove) { ToggleBooleanAction(onRemove, queueState, 1) },
        )
    }
    if (state.mark != false) {
        DropdownMenuItem(
            text = ComposableSingletons.markFalseText,
            onClick = remember(onRemove) { ToggleBooleanAction(onRemove, queueState, 2) },
        )
    }
    if (state.mark != null) {
        DropdownMenuItem(
            text = ComposableSingletons.clearMarkText,
            onClick = remember(onRemove) { ToggleBooleanAction(onRemove, queueState, 3) },
        )
    }
}
