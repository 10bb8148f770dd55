/*
 * Shows a playlist's title row: the playlist icon tinted with the theme's primary colour, a 12 dp
 * gap, then the name from meta at 16 sp in medium weight. The icon has no content description, so
 * accessibility services announce only the name.
 */
package app.actions

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.PlaylistIcon
import app.data.PlaylistEntity

@Composable
fun TrackTitleContent(meta: PlaylistEntity) {
    // Centring vertically keeps the icon and the text aligned even though their heights differ.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            PlaylistIcon,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(Modifier.width(12.dp))
        Text(meta.name, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}
