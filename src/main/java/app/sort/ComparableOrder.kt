/*
 * Compares Comparable values in natural order when mode is 0 and in reverse for any other mode;
 * reversed() returns the shared opposite instance instead of wrapping this one.
 */
package app.sort

// Mode 0 keeps the natural order; any other mode reverses it.
class ComparableOrder(
  val mode: Int,
) : Comparator<Comparable<Any?>> {

  override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = when (mode) {
    0 -> a.compareTo(b)
    else -> b.compareTo(a)
  }

  override fun reversed(): Comparator<Comparable<Any?>> = when (mode) {
    0 -> reverseOrder
    else -> naturalOrder
  }

  companion object {
    @JvmField
    val naturalOrder = ComparableOrder(0)
    @JvmField
    val reverseOrder = ComparableOrder(1)
  }
}
