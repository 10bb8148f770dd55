/*
 * Runs one of three actions chosen by kind: 0 hands index to the controller in source unless it is
 * disconnected, 1 returns items()[index] of an ItemSource, and any other kind returns element
 * index of a List; both lookups cast the element to Item.
 */
package app.actions

import app.model.Item
import app.model.ItemSource

class PlayerActionLambda2(private val source: Any?, private val index: Int, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val controller = source as R2.w_2
                controller.L()
                val impl = controller.p
                // Seeking is skipped while the controller is disconnected
                if (!impl.c()) {
                    S1.b_2.D("MediaController", "The controller is not connected. Ignoring seekTo().")
                } else {
                    impl.N(index)
                }
                Unit
            }
            1 -> (source as ItemSource).items()[index] as Item
            else -> (source as List<*>)[index] as Item
        }
    }
}
