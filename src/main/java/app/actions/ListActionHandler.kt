/*
 * Applies one action chosen by kind to a list. Kind 0 only indexes the list. Every other kind
 * walks all items in order and passes each, with the value and two zeros, to w0.M_2.d (kinds 1 and
 * 4), w0.M_2.f (kinds 2 and 3) or w0.M_2.g (any other kind).
 */
package app.actions

import kotlin.jvm.internal.Lambda

class ListActionHandler(
    val kind: Int,
    val items: ArrayList<Any?>,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val index = (value as Number).toInt()
                // Only checks that the index is in range.
                items[index]
                // Kind 0 returns null, while every other kind returns Unit.
                return null
            }
            1 -> {
                value as w0.M_2
                for (item in items) {
                    w0.M_2.d(value, item as w0.N_2, 0, 0)
                }
            }
            2 -> {
                value as w0.M_2
                for (item in items) {
                    w0.M_2.f(value, item as w0.N_2, 0, 0)
                }
            }
            3 -> {
                value as w0.M_2
                val size = items.size
                var index = 0
                // Kinds 3 and 4 read the size once before looping, while kinds 1 and 2 walk the
                // list's iterator.
                while (index < size) {
                    w0.M_2.f(value, items[index] as w0.N_2, 0, 0)

                    index++
                }
            }
            4 -> {
                value as w0.M_2
                var index = 0
                val size = items.size
                while (index < size) {
                    w0.M_2.d(value, items[index] as w0.N_2, 0, 0)

                    index++
                }
            }
            else -> {
                value as w0.M_2
                var index = 0
                val size = items.size
                while (index < size) {
                    w0.M_2.g(value, items[index] as w0.N_2, 0, 0)

                    index++
                }
            }
        }
        return Unit
    }
}
