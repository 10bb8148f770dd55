package app.data

/** A file's mark: whether it is music or not. */
data class FileMark(val songUri: String, val isMusic: Boolean)
