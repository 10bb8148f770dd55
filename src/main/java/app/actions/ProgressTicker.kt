/*
 * Writes the player's position to progressSink every 250 ms until cancelled; a null player writes
 * 0.
 */
package app.actions

import androidx.compose.runtime.MutableLongState
import androidx.media3.common.Player
import kotlinx.coroutines.delay

private suspend fun ProgressTicker(player: Player?, progressSink: MutableLongState) {
    while (true) {
        progressSink.longValue = player?.currentPosition ?: 0L
        delay(250L)
    }
}
