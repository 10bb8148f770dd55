package app.library

/** Library data held together: stats, metas, tags, links and grouping maps. */
data class Bag(
  val stats: MutableMap<String, SongStats>,
  val metas: MutableMap<String, Triple<String, String, String>>,
  val tags: MutableMap<String, MutableSet<String>>,
  val links: LinkedHashMap<String, LinkedHashMap<String, MutableSet<String>>>,
  val grouping: MutableMap<String, MutableSet<String>>,
)
