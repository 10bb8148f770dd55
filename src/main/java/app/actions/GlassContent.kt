/*
 * Renders one of two layouts chosen by kind. Kind 0 draws a row of equal-width icon-and-label tabs
 * with the tab at index highlighted; any other kind draws a title, a count line and, when the
 * count is positive, a Play button. items, context and onClick are untyped and cast inside each
 * branch. Kind 0 needs a List<Pair<String, ImageVector>>, an (Int) -> Unit, and a MainActivity
 * whenever a tab is named Downloads. Other kinds need a String title, a String user id and a () ->
 * Unit. A mismatch throws ClassCastException during composition.
 */
package app.actions

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lansafen.music.ui.MainActivity

@OptIn(ExperimentalFoundationApi::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun ColumnScope.GlassContent(
    kind: Int,
    index: Int,
    items: Any?,
    context: Any?,
    onClick: Function<Unit>,
) {
    // index means the selected tab position for kind 0 and the song count for every other kind.
    when (kind) {
        0 -> {
            val list = items as List<Pair<String, ImageVector>>
            Row(Modifier.fillMaxWidth()) {
                for ((i, entry) in list.withIndex()) {
                    val (name, icon) = entry
                    val selected = i == index
                    val onSelect = onClick as (Int) -> Unit
                    // Only the tab named Downloads gets combinedClickable, so a long press on it
                    // runs MainMenuAction with tag 3. Its tap still goes through IndexedAction
                    // with its position, but with tag 0 instead of the 1 that other tabs use.
                    val clickModifier = if (name == "Downloads") {
                        val activity = context as MainActivity
                        Modifier.combinedClickable(
                            onLongClick = remember(activity) { MainMenuAction(activity, 3) as () -> Unit },
                            onClick = remember(onSelect, i) { IndexedAction(i, 0, onSelect) },
                        )
                    } else {
                        Modifier.clickable(
                            onClick = remember(onSelect, i) { IndexedAction(i, 1, onSelect) },
                        )
                    }
                    // weight(1f) splits the row evenly, so with four tabs each gets a quarter of
                    // the width. The clip comes before the click modifier and the background, so
                    // both the press feedback and the highlight stay inside the 18 dp rounded
                    // corners.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(18.dp))
                            .then(clickModifier)
                            .background(
                                if (selected) {
                                    // The selected tab gets a faint primary fill, while the other
                                    // tabs stay transparent.
                                    MaterialTheme.colorScheme.primary.copy(alpha = 0.18f)
                                } else {
                                    Color.Transparent
                                },
                            )
                            .padding(vertical = 6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            imageVector = icon,
                            contentDescription = name,
                            modifier = Modifier.size(20.dp),
                            tint = if (selected) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f)
                            },
                        )
                        // At 9 sp, one line with an ellipsis keeps a long label from wrapping and
                        // making one tab taller than the rest.
                        Text(
                            text = name,
                            color = if (selected) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f)
                            },
                            fontSize = 9.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }

        else -> {
            Text(text = items as String, fontWeight = FontWeight.Bold)
            val userId = context as String
            // With index 0 this reads "Nothing here yet · " plus the user id, and with index 12 it
            // reads "12 songs · " plus the user id.
            Text(
                text = if (index == 0) "Nothing here yet \u00b7 $userId" else "$index songs \u00b7 $userId",
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.65f),
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(8.dp))
            // The Play button is left out when the count is zero, so an empty list offers nothing
            // to play.
            if (index > 0) {
                AppTheme.ActionButton(
                    text = "Play",
                    onClick = onClick as () -> Unit,
                )
            }
        }
    }
}
