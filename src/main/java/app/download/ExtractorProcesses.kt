package app.download

import com.yausername.youtubedl_android.YoutubeDL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/** Runs yt-dlp work on the IO dispatcher; cancelling the caller also ends that yt-dlp process. */
object ExtractorProcesses {
    suspend fun <T> run(processId: String, block: () -> T): T =
        try {
            runInterruptible(Dispatchers.IO) { block() }
        } catch (e: CancellationException) {
            runCatching { YoutubeDL.getInstance().destroyProcessById(processId) }
            throw e
        }
}
