package app.data

/** Marca de un archivo: indica si es música o no. */
data class FileMark(val songUri: String, val isMusic: Boolean)
