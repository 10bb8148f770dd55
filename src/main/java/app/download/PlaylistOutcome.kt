/*
 * Holds the tracks from a playlist import, split into skipped, succeeded and failed lists.
 */
package app.download

import app.data.LinkEntity

data class PlaylistOutcome(
    val skipped: ArrayList<LinkEntity?>,
    val succeeded: List<LinkEntity?>,
    val failed: List<LinkEntity?>,
)
