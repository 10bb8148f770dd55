/*
 * Serializable shuffle-bag snapshot: entries still to play and entries already played.
 */
package app.library

import kotlinx.serialization.Serializable

@Serializable
data class SavedBag(val upcoming: List<String>, val played: List<String>)
