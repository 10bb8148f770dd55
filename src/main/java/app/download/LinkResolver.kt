/*
 * Trims a pasted link and sends it to the matching PlaylistImporter path. Spotify links are
 * checked first, then YouTube playlist links, and anything else is added as a single link. A blank
 * link returns an ImportResult carrying a prompt message instead.
 */
package app.download

import android.content.Context
import app.download.PlaylistImporter.YOUTUBE_PLAYLIST_REGEX

/** Accepts a YouTube or Spotify link. */
suspend fun resolveLink(
    link: String,
    context: Context,
    requestedQuality: Int,
    onDownloaded: ((Any?) -> Any?)?,
    autoDownload: Boolean,
    force: Boolean = false,
): ImportResult {
    val trimmed = link.trim()
    if (trimmed.isBlank()) {
        return ImportResult(0, 0, "Paste a YouTube or Spotify link")
    }
    return when {
        // Because this is checked first, a link that matches both patterns is treated as Spotify.
        PlaylistImporter.SPOTIFY_LINK_REGEX.containsMatchIn(trimmed) ->
            PlaylistImporter.importSpotifyLink(context, trimmed, requestedQuality, onDownloaded, autoDownload, force)
        // Only the regex's first match counts, and it must begin with list=, case ignored;
        // otherwise the link falls through to addLink.
        YOUTUBE_PLAYLIST_REGEX.find(trimmed)?.value?.startsWith("list=", ignoreCase = true) == true ->
            PlaylistImporter.importYoutubePlaylist(context, trimmed, requestedQuality, onDownloaded, autoDownload)
        else -> PlaylistImporter.addLink(context, trimmed, requestedQuality, autoDownload, force)
    }
}
