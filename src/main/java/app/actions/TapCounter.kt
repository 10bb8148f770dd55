/*
 * Adds one to store for each tap detected in this pointer scope, for as long as the gesture
 * detection runs.
 */
package app.actions

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.countTaps(store: MutableIntState) {
    detectTapGestures(onTap = { store.intValue += 1 })
}
