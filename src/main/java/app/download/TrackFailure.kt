/*
 * Failure record for one item, with its message and whether it is fatal.
 */
package app.download

data class TrackFailure(val item: Any?, val message: String, val fatal: Boolean)
