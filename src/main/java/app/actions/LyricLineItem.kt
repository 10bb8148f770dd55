package app.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lyrics.LyricLine

@Composable
internal fun LazyItemScope.LyricLineItem(
    lines: List<LyricLine>,
    current: Int,
    onSeek: (LyricLine) -> Unit,
    index: Int
) {
    // index must lie within lines, or this throws.
    val line = lines[index]
    val isSelected = index == current
    // Lines before the selected one are dimmed more than the ones after it
    val color = if (isSelected) {
        MaterialTheme.colorScheme.primary
    } else {
        // With current 3, index 1 gets alpha 0.45 and index 5 gets alpha 0.85.
        MaterialTheme.colorScheme.onSurface.copy(alpha = if (index < current) 0.45f else 0.85f)
    }
    // A tap passes this line to seekTo on onSeek.
    Text(
        line.text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSeek(line) }
            .padding(vertical = 8.dp),
        color = color,
        fontSize = if (isSelected) 18.sp else 16.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
    )
}
