package app.library


/** No candidate of the timed mix fits the time left. */
object NoPick : MixPick()

/** The timed mix's end time is reached: the current song is its last. */
object MixEnd : MixPick()
