package app.library

import app.ui.MaterialThemeSupplier

/** No candidate of the timed mix fits the time left. */
object NoPick : MaterialThemeSupplier()

/** The timed mix's end time is reached: the current song is its last. */
object MixEnd : MaterialThemeSupplier()
