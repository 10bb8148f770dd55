/*
 * A singleton function object that adds two Ints, wrapping on overflow.
 */
package app.download

object IntPlus : Function2<Int, Int, Int> {
    override fun invoke(
        a: Int,
        b: Int,
    ): Int = a + b
}
