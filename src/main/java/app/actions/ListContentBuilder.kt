/*
 * Fills a lazy list with two sections: one row per entry of items, then, if the second list is
 * non-empty, a header and, only while deferredJob holds true, one row per entry of that list. Both
 * sections share the queue controller and callbacks passed in.
 */
package app.actions

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.lists.ItemKeyHelper

private class ListContentBuilder(
    private val items: List<Any?>,
    private val oldestToNewest: List<Any?>,
    private val listState: QueueController,
    private val quality: ArrayList<Any?>,
    private val fragmentKey: (Any?) -> Any?,
    private val scrollEvent: (Any?) -> Unit,
    private val errorState: (Any?) -> Unit,
    private val downloadedIds: (Any?, Any?) -> Unit,
    private val favorites: (Any?) -> Unit,
    private val deferredJob: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        // The two sections build their item keys through helpers made with different arguments, 12
        // here and 11 below.
        p1.items(items, key = ItemKeyHelper(12)) { item ->
            PrimarySectionContent(
                item,
                listState,
                quality,
                fragmentKey,
                scrollEvent,
                errorState,
                downloadedIds,
            )
        }
        // An empty second list adds neither its header nor its rows.
        if (oldestToNewest.isEmpty()) return
        p1.item {
            ComposeContent(favorites, deferredJob, oldestToNewest)
        }
        // The second section is only listed while it is expanded.
        if (!deferredJob.value) return
        p1.items(oldestToNewest, key = ItemKeyHelper(11)) { item ->
            ComposableRowContent(
                item,
                listState,
                fragmentKey,
                scrollEvent,
                errorState,
                downloadedIds,
            )
        }
    }
}
