package app.library

import app.data.PlayStat
import app.data.TrackMeta

/** Library data held together: stats, metas, tags, links and grouping maps. */
data class LibraryData(
  val stats: Map<String, PlayStat>,
  val metas: Map<String, TrackMeta>,
  val tags: Map<String, Set<String>>,
  val links: Map<String, String>,
  val grouping: Map<String, String>,
)
