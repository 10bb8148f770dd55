package app.download

import android.util.Log

/** Runs a post-processing step, logging a failure instead of throwing it. */
class GuardedPostProcess(
    private val body: suspend () -> Unit,
) {
    /**
     * runCatching also catches CancellationException, so a cancelled step returns as a failure
     * too.
     */
    suspend fun run(): Result<Unit> {
        return runCatching { body() }
            .onFailure { error ->
                Log.w("DownloadWorker", "post-process", error)
            }
    }
}
