/*
 * Serializable named row with a matchAll flag and its rules stored as one string.
 */
package app.library

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lansafen.music.library.SmartRow")
data class SmartRow(
    val name: String,
    val matchAll: Boolean,
    val rulesJson: String
)
