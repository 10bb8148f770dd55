package app.library

import kotlinx.serialization.Serializable

/** A song and the song that always follows it, as the library archive keeps them. */
@Serializable
data class LinkRow(val uri: String, val nextUri: String)
