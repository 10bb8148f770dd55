/*
 * Serializable archive row pairing a song uri with its snooze limit.
 */
package app.library

import kotlinx.serialization.Serializable

@Serializable
data class SnoozeRow(
  val uri: String,
  val until: Long,
)
