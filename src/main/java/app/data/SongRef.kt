/*
 * Immutable record of a song's key, title, artist, name and paths.
 */
package app.data

data class SongRef(
    val key: String,
    val title: String,
    val artist: String,
    val displayName: String,
    val filePath: String,
    val relativePath: String,
)
