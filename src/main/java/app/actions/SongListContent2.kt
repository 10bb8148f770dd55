/*
 * Fills a LazyListScope with one item per song in the list given at construction. Items are keyed
 * by IndexedKey and typed by ListContentType over that same list. Each item is drawn by
 * SongListRowContent, which receives the list twice, as list and as songs, plus the activity and
 * the picked and sort states.
 */
package app.actions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.compose.IndexedKey
import com.lansafen.music.ui.MainActivity

class SongListContent2(
    val songs: List<*>,
    val activity: MainActivity,
    val pickedState: MutableState<Any?>,
    val sortState: MutableState<Any?>,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        value as LazyListScope

        val list = songs
        value.items(
            count = list.size,
            key = IndexedKey(7, MenuLabelFunctions(10), list),
            contentType = ListContentType(3, list),
            itemContent = composableLambdaInstance(
                -1091073711,
                true,
                SongListRowContent(list, activity, songs, pickedState, sortState)
            ) as @Composable LazyItemScope.(Int) -> Unit
        )
        return Unit
    }
}
