package app.actions

import androidx.compose.runtime.MutableLongState
import androidx.media3.common.Player
import kotlinx.coroutines.delay

/**
 * Loops until the calling coroutine is cancelled and refreshes both sinks on each pass.
 */
private suspend fun PositionPoller(player: Player, positionSink: MutableLongState, durationSink: MutableLongState) {
    while (true) {
        positionSink.longValue = player.currentPosition
        // An unknown duration is reported as a negative value
        durationSink.longValue = player.duration.coerceAtLeast(0L)
        // The delay sets a 400 ms poll interval and is where cancellation takes effect.
        delay(400L)
    }
}
