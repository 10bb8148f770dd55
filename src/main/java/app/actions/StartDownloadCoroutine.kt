package app.actions

import android.content.Context
import app.download.ImportResult
import app.download.PlaylistImporter

/**
 * "Download anyway": only source and quality reach the import; uri and title are unused.
 */
internal suspend fun startDownloadCoroutine(context: Context, item: DuplicatePrompt): ImportResult =
    PlaylistImporter.importPlaylistBlocking(context, item.source, item.quality, force = true)
