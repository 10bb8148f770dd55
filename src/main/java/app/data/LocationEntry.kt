/*
 * Holds a location string with an optional title and a duration in seconds.
 */
package app.data

data class LocationEntry(
    val location: String,
    val title: String?,
    val seconds: Int?,
) {
    override fun toString(): String = "Entry(location=$location, title=$title, seconds=$seconds)"
}
