/*
 * Draws one fixed piece of row content picked by the index given at construction, so each instance
 * always shows the same label, icon row or swipe background. Content must be called inside a
 * RowScope, and onProgress is the same no-op lambda whatever the index.
 */
package app.download

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.actions.AppTheme

/**
 * A progress callback that ignores its updates (indices 0 to 3), and the content of the app's
 * text buttons, outlined buttons and swipe-to-dismiss background (indices 4 and up).
 */
class DialogButtonContent(
    private val caseIndex: Int,
) {
    /** Ignores every progress update it is given. */
    val onProgress: (Float, Long, String) -> Unit = { _, _, _ -> }

    /** The row content chosen by the index. */
    @Composable
    fun RowScope.Content() {
        // Cases match exact values only; any index without its own case, such as 3, 29 or a
        // negative one, falls to the else branch and shows "Never".
        when (caseIndex) {
            4 -> Text("I understand")

            5 -> Text("Save")

            6 -> Text("Cancel")

            7 -> Text("Create & add")

            // Indices 8, 26 and 28 all render the same "Close" label.
            8 -> Text("Close")

            9 -> Text("Change")

            10 -> Text("Reset")

            11 -> Text("Retry failed")

            12 -> Text("Re-download all")

            13 -> Text("Later")

            14 -> Text("Export M3U")

            15 -> Text("Reshuffle")

            16 -> Text("Delete")

            17 -> Text("Import M3U")

            18 -> Text("Play")

            19 -> Text("Create")

            20 -> {
                // The 18 dp icon, a 4 dp gap and the label sit side by side in the caller's row;
                // the icon has no content description, so the "Queue" text is what screen readers
                // announce.
                Icon(
                    q0.c_2.x(),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
                Spacer(Modifier.width(4.dp))
                Text("Queue")
            }

            // Background shown behind a row while it is swiped away
            21 -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF7F1D1D))
                    .padding(horizontal = 20.dp),
                contentAlignment = a0.b_2.v,
            ) {
                // The box's horizontal padding keeps this label at least 20 dp from each side edge
                // of the red background.
                Text(
                    "Remove",
                    color = AppTheme.swipeLabelColor,
                    fontWeight = M0.k_2.t,
                )
            }

            22 -> Text("Undo")

            23 -> Text("End of this song")

            24 -> Text("Turn off")

            25 -> Text("Download anyway")

            26 -> Text("Close")

            27 -> Text("Sign out")

            28 -> Text("Close")

            else -> Text("Never")
        }
    }
}
