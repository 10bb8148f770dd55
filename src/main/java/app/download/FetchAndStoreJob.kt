/*
 * Wraps one suspending call that writes a single byte range into a file through writeRangeToFile.
 * It passes its constructor values straight through and returns that call's result.
 */
package app.download

import java.io.File

private class FetchAndStoreJob(
    private val repository: SegmentDownloader,
    private val config: ExportedTagValue,
    private val file: File,
    private val state: ByteRange,
    private val callback: () -> Any?,
    private val cacheEnabled: Boolean,
    private val listener: Function2<Any?, Any?, Any?>
) {
    suspend fun run(): Any? {
        return this.repository.writeRangeToFile(
            logger = this.config,
            file = this.file,
            range = this.state,
            outStream = this.callback,
            allowCache = this.cacheEnabled,
            listener = this.listener
        )
    }

}
