package app.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Content of one entry in a lazy list of named song lists; a click selects the entry by its name.
class ItemContentLambda(
    private val groups: List<Pair<String, List<Any?>>>,
    private val selectedGroup: MutableState<Any?>,
    private val tab: androidx.compose.runtime.MutableIntState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within groups, otherwise the list lookup throws; the lazy list has to be
        // sized from the same groups.
        val (title, songs) = groups[index]
        AppTheme.ThemedBorderBox(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .fillMaxWidth()
                .clickable(onClick = { selectedGroup.value = title }),
            shape = RoundedCornerShape(18.dp)
        ) {
            Text(text = title)
            // Counts every entry, null ones included.
            Text(text = songs.size.toString())
        }
    }
}
