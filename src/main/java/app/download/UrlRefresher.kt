/*
 * Gets a fresh URL for a track through TimedLockRunner.lock. Only when that yields null does it
 * fall back to runWithTimeout, keyed by the track id.
 */
package app.download

import android.util.Log
import app.data.LinkEntity
import com.lansafen.music.download.DownloadWorker

class UrlRefresher(
    private val track: LinkEntity,
    private val worker: DownloadWorker,
) {
    suspend fun refresh(): String? {
        Log.i("DownloadWorker", "stage id=${track.id} refresh url")
        var fresh = TimedLockRunner.lock.execute(ResponseTimeoutJob(null, WorkerStepSupplier(worker, track, 1)))
        if (fresh != null) return fresh
        fresh = TimedLockRunner.instance.runWithTimeout("refresh-${track.id}", TaskResultSupplier(worker, track, 1))
        return fresh
    }
}
