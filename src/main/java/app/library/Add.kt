package app.library


/** Adds a song that ends at [endAt]. */
data class Add(val song: MixTrack, val endAt: Long) : MixPick()
