/*
 * Bundles several unrelated callbacks in one class, with the integer kind choosing which one runs
 * and fixing the types that owner and callback must have. A mismatched pairing fails with
 * ClassCastException only when invoked. The composable invoke serves kinds 0, 1, 2 and 5: it
 * builds buttons whose click handlers are remembered DeferredAction objects, or it applies a color
 * scheme. The two-argument invoke serves kinds 3 and 4 and sends every other kind to the tracker
 * branch.
 */
package app.actions

import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.data.Song
import app.download.DeferredAction
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Several small callbacks in one class; [kind] selects which one runs with [owner] and [callback].
 */
class ActionDispatcher(
    private val kind: Int,
    private val owner: Any,
    private val callback: Any,
) {
    @Composable
    operator fun invoke() {
        // Any kind other than 0, 1, 2 or 5 composes nothing here.
        when (kind) {
            0 -> {
                val activity = owner as MainActivity
                val request = callback as PendingRequest
                // The remembered DeferredAction is reused across recompositions until activity or
                // request changes.
                Button(
                    onClick = remember(activity, request) { DeferredAction(6, activity, request) },
                    content = ComposableSingletons.requestButtonText,
                )
            }
            1 -> {
                val context = owner as Context
                // Only context is a key. While context stays the same, the action keeps the state
                // object it captured first, even if callback changes.
                IconButton(
                    onClick = remember(context) { DeferredAction(4, context, callback as MutableState<*>) },
                    content = ComposableSingletons.contextIconContent,
                )
            }
            2 -> {
                val activity = owner as MainActivity
                Button(
                    onClick = remember(activity) { DeferredAction(5, activity, callback as MutableState<*>) },
                    content = ComposableSingletons.stateButtonText,
                )
            }
            5 -> MaterialTheme(
                colorScheme = owner as ColorScheme,
                content = callback as (@Composable () -> Unit),
            )
        }
    }

    operator fun invoke(first: Any?, second: Any?) {
        when (kind) {
            3 -> {
                val track = first as Song
                val flag = second as Boolean?
                val state = callback as MutableState<*>
                (owner as CoroutineScope).launch { TrackUpdateTask(track, flag, state).invoke(this) }
            }
            4 -> {
                val list = first as List<*>
                val pool = second as String
                (owner as MainActivity).poolStore.save(callback as Context, list, pool)
            }
            else -> {
                val index = first as Int
                val tracker = owner as ForgetTracker
                // This case is checked before callback is cast, so it works with any callback. In
                // the other cases callback must be an O.J0_2, even when second matches neither
                // type below and nothing else happens.
                if (second is O.j) {
                    tracker.nodeCallbacks.b(second)
                } else {
                    val writer = callback as O.J0_2
                    if (second is O.C0_2) {
                        // When second.a is an O.n_2, the whole branch is skipped and the tracker
                        // is left unchanged.
                        if (second.a !is O.n_2) {
                            O.s_2.g(writer, index, second)
                            tracker.forget(second)
                        }
                    } else if (second is O.t0_2) {
                        O.s_2.g(writer, index, second)
                        second.d()
                    }
                }
            }
        }
    }
}
