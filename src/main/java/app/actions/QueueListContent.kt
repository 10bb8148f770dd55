/*
 * Fills a LazyListScope with one item per entry of the current queue list. The list is read from
 * queueState once per call. That same instance feeds the item key, the content type and
 * QueueRowContent, so all three agree on indices for that pass. QueueRowContent also receives
 * queueState itself, the repository, the activity, and the selection, mode and settings holders.
 */
package app.actions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.compose.IndexedKey
import app.ui.ViewModelHolder
import com.lansafen.music.ui.MainActivity

class QueueListContent(
    val queueState: MutableState<List<Any?>>,
    val repository: l7.I_2,
    val activity: MainActivity,
    val selectionState: MutableState<Any?>,
    val modeState: MutableState<Any?>,
    val queueStore: ViewModelHolder,
    val settingsHolder: R2.w_2,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        value as LazyListScope

        // An empty list registers zero items.
        val list = queueState.value
        value.items(
            count = list.size,
            key = IndexedKey(10, MenuLabelFunctions(11), list),
            contentType = ListContentType(5, list),
            itemContent = composableLambdaInstance(
                -1091073711,
                true,
                QueueRowContent(
                    list,
                    repository,
                    activity,
                    selectionState,
                    modeState,
                    queueStore,
                    queueState,
                    settingsHolder
                )
            ) as @Composable LazyItemScope.(Int) -> Unit
        )
        return Unit
    }
}
