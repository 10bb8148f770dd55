package app.ui

/** The next pick of a timed mix: a song to add ([app.library.Add]), the mix's end, or nothing that fits. */
abstract class MaterialThemeSupplier
