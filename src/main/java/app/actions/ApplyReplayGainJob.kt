/*
 * A suspend job that applies ReplayGainHelper.applyReplayGain to the stored context and uri when
 * invoked.
 */
package app.actions

import android.content.Context
import app.lyrics.ReplayGainHelper
import kotlinx.coroutines.CoroutineScope

internal class ApplyReplayGainJob(
    private val context: Context,
    private val uri: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ReplayGainHelper.applyReplayGain(context, uri)
    }
}
