package app.library

import kotlinx.serialization.Serializable

/**
 * Used for both ratings and tags in LibraryArchiveFile, each row one uri-value pair.
 */
@Serializable
data class TagRow(
  val uri: String,
  val tag: String,
)
