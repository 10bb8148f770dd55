/*
 * Draws one lazy-list row, chosen by kind. Kind 0 casts the item to LinkEntity and host to
 * MainActivity, and delegates to its ItemRow. Any other kind casts the item to LibraryItem and
 * shows it in a LinkCard. Clicking that card stores the item in host, used as a MutableState.
 * items and host must match kind, or the row throws ClassCastException when it composes.
 */
package app.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lansafen.music.ui.MainActivity
import app.data.LibraryItem
import app.data.LinkEntity

internal class ItemRowContent(
    private val items: List<*>,
    private val host: Any,
    private val kind: Int,
) {

    // Kind 0: host is the activity; otherwise host is the state holding the clicked item.
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        if (kind == 0) {
            val item = items[index] as LinkEntity
            (host as MainActivity).ItemRow(item)
        }
        else {
            val item = items[index] as LibraryItem
            @Suppress("UNCHECKED_CAST")
            val selectedState = host as MutableState<LibraryItem?>
            LinkCard(
                modifier = Modifier.padding(4.dp).fillMaxWidth().clickable { selectedState.value = item },
                shape = RoundedCornerShape(18.dp),
            ) {
                LibraryItemContent(item)
            }
        }
    }
}
