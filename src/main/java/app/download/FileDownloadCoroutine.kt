/*
 * Downloads one URL into outputFile through the SegmentDownloader, passing true and a range
 * callback bound to chunkIndex.
 */
package app.download

import java.io.File

internal suspend fun fileDownload(
    downloader: SegmentDownloader,
    url: String,
    outputFile: File,
    onProgress: DeferredAction,
    downloadRange: suspend (Int, Long, Long) -> Unit,
    chunkIndex: Int
) = downloader.download(url, outputFile, onProgress, true, rangeRetry(downloadRange, chunkIndex))
