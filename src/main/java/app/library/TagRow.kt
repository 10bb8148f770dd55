package app.library

import kotlinx.serialization.Serializable

/** One tag of a song, as the library archive keeps it. */
@Serializable
data class TagRow(
  val uri: String,
  val tag: String,
)
