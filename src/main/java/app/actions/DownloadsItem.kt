/*
 * Composes one lazy-list item for the downloads section: a section header, a padded full-width
 * card holding the download form, a row of three buttons and a history count line. All inputs
 * arrive through the constructor. The three MutableState fields drive both what the buttons act on
 * and what is shown, so assigning them triggers recomposition.
 */
package app.actions

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * List item with the "Downloads" header, the link card, a row of action buttons and the history count.
 */
class DownloadsItem(
    private val activity: MainActivity,
    private val folderState: MutableState<String?>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val settings: O.h0_2,
    private val enabled: Boolean,
    private val linkText: String,
    private val historyState: MutableState<List<String>>,
    private val clearState: MutableState<Boolean>,
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        activity.SectionHeader("Downloads", "YouTube or Spotify link / playlist · m4a or Opus")
        // Padding comes before fillMaxWidth, so the card spans the full width minus 16dp on each
        // side.
        SectionCard(Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
            DownloadCardContent(folderState, context, scope, activity, settings, enabled, linkText)
        }
        Row(Modifier.padding(horizontal = 12.dp, vertical = 6.dp)) {
            // ContextAction and the StateAction instances below are rebuilt only when one of their
            // remember keys changes. Their trailing numbers are passed through unchanged.
            Button(
                onClick = remember(scope, context) { ContextAction(scope, context, 0) },
                content = ComposableSingletons.linkButtonText,
            )
            Button(
                onClick = remember(scope, historyState, context) { StateAction(scope, historyState, context, 0) },
                content = ComposableSingletons.historyButtonText,
            )
            // Disabled while the clear state is set.
            Button(
                onClick = remember(scope, context) { StateAction(scope, clearState, context, 1) },
                enabled = !clearState.value,
            ) {
                StateLabel(clearState, 1)
            }
        }
        // Reading historyState.value subscribes this text, so assigning a new list updates the
        // count; for example, a list of 3 entries shows History (3).
        Text(
            "History (${historyState.value.size})",
            Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
            fontWeight = M0.k_2.u,
        )
    }
}
