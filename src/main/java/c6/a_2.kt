/*
 * Tests a b0_2 by the type of its l().d() value: with f 0 it must be an S_2 whose r_4() is a Q_2,
 * otherwise any Q_2 or S_2 passes.
 */
package c6

import P4.k_2
import Y5.b0_2
import f5.Q_2
import f5.S_2

class a_2(val f: Int) : k_2 {
    companion object {
        @JvmField val i = a_2(0)
        @JvmField val p = a_2(1)
    }

    override fun invoke(p1: Any?): Boolean {
        val p1Casted = p1 as b0_2
        return when (f) {
            0 -> {
                val classifier = p1Casted.l().d()
                classifier is S_2 && classifier.r_4() is Q_2
            }
            else -> {
                val classifier = p1Casted.l().d()
                classifier is Q_2 || classifier is S_2
            }
        }
    }
}
