/*
 * Serializable rule made of three unchecked strings: field, op and value.
 */
package app.library

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lansafen.music.library.SmartRule")
data class SmartRule(
    val field: String,
    val op: String,
    val value: String
)
