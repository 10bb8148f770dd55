package app.library

import kotlinx.serialization.Serializable

/** Library archive holding its tables as plain lists; every table defaults to empty. */
@Serializable
data class LibraryArchiveFile(
  val ratings: List<RatingRow> = emptyList(),
  val tags: List<TagRow> = emptyList(),
  val snoozes: List<SnoozeRow> = emptyList(),
  val links: List<LinkRow> = emptyList(),
  val segments: List<SegmentRowArchive> = emptyList(),
  val smart: List<SmartRow> = emptyList(),
  val starts: List<StartStopRow> = emptyList(),
)
