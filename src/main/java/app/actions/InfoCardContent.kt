/*
 * Lays out a one-row info card inside a column: album art from the activity's player state, the
 * title and artist of the given video info, and three buttons for dismissing, an activity action
 * and an activity-and-context action. A null info, or a null title or artist, shows empty text
 * rather than removing the rows.
 */
package app.actions

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.media.VideoInfo
import com.lansafen.music.ui.MainActivity

@Composable
private fun ColumnScope.InfoCardContent(activity: MainActivity, onDismiss: () -> Unit, context: Context, info: VideoInfo?) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        activity.AlbumArt(activity.playerState.artwork(), 128, Modifier.size(46.dp))
        // weight(1f) gives the text column whatever width the art and the three buttons leave, so
        // a long title is cut with an ellipsis instead of pushing the buttons aside.
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                text = info?.title?.toString().orEmpty(),
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = info?.artist?.toString().orEmpty(),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                fontSize = 12.sp,
                maxLines = 1,
            )
        }
        IconButton(onClick = onDismiss, content = CommonContent.closeIcon)
        // remember keyed on activity keeps one click handler across recompositions and makes a new
        // one only when the activity changes; the last button does the same keyed on activity and
        // context.
        IconButton(onClick = remember(activity) { ActivityAction(activity, 2) }) {
            ActivityActionIcon(activity)
        }
        IconButton(
            onClick = remember(activity, context) { ActivityContextAction(activity, context, 0) },
            content = CommonContent.actionIcon,
        )
    }
}
