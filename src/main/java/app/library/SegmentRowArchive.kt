/*
 * Serializable record of a span in one track, in milliseconds, with an integer position.
 */
package app.library

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lansafen.music.library.SegmentRowArchive")
data class SegmentRowArchive(
    val uri: String,
    val startMs: Long,
    val endMs: Long,
    val position: Int
)
