/*
 * Downloads every url/file pair at once on Dispatchers.IO, each through fileDownload with its list
 * position as the chunk index. It returns when all of them finish, and coroutineScope cancels the
 * rest if one fails.
 */
package app.download

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun downloadAll(
    downloader: SegmentDownloader,
    segments: List<Pair<String, File>>,
    onProgress: DeferredAction,
    downloadRange: suspend (Int, Long, Long) -> Unit
) = coroutineScope {
    segments.mapIndexed { index, (url, file) ->
        async(Dispatchers.IO) {
            fileDownload(downloader, url, file, onProgress, downloadRange, index)
        }
    }.awaitAll()
}
