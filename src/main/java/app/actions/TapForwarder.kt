/*
 * Calls onTap once for each tap detected in this pointer scope.
 */
package app.actions

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.forwardTaps(onTap: () -> Unit) {
    detectTapGestures(onTap = { onTap() })
}
