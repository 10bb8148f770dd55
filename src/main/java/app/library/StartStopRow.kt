/*
 * Serializable archive row holding a uri's start and stop offsets in milliseconds.
 */
package app.library

import kotlinx.serialization.Serializable

/**
 * Grouping and year have defaults, so rows without them still decode.
 */
@Serializable
data class StartStopRow(
  val uri: String,
  val startMs: Long,
  val stopMs: Long,
  val grouping: String = "",
  val year: Int = 0,
)
