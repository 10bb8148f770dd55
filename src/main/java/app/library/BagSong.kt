package app.library

/** A song's id and artist. */
data class BagSong(
  val id: String,
  val artist: String,
)
