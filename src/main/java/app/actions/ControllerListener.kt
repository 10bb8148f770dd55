package app.actions

import androidx.media3.common.Player

/** Copies the controller's state into the queue's Compose state after each change. */
class ControllerListener(private val queue: QueueController) : Player.Listener {
    override fun onEvents(player: Player, events: Player.Events) {
        queue.updateState()
    }
}
