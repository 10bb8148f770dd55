/*
 * Serializable record pairing a track URI with an integer rating.
 */
package app.library

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lansafen.music.library.RatingRow")
data class RatingRow(val uri: String, val rating: Int)
