/*
 * Plain data holder for upcoming and played string lists, with no serialization annotations.
 */
package app.library

data class ShuffleBagState(
    val upcoming: List<String>,
    val played: List<String>
)
