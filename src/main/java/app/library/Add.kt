package app.library

import app.ui.MaterialThemeSupplier

/** Adds a song that ends at [endAt]. */
data class Add(val song: Bit, val endAt: Long) : MaterialThemeSupplier()
