/*
 * Builds the body of the download dialog: a link field with a paste button, bitrate chips, a
 * Download button, and a row showing the download folder with its actions. The link and the
 * quality live in MutableState objects owned by the caller, and edits here write straight into
 * them. Picking a chip both updates quality and saves it through activity. Download hands the same
 * state objects to checkPlaylistLink, and every folder action is passed to an activity method.
 */
package app.actions

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.lansafen.music.R
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun DownloadDialogContent(
    urlState: MutableState<String>,
    context: Context,
    scope: CoroutineScope,
    activity: MainActivity,
    quality: MutableIntState,
    hasFolder: Boolean,
    downloadLocation: String
) {
    // Each keystroke writes back to urlState, so the field always shows the caller's value. The
    // paste button uses only the first clipboard item, and leaves the field as it is when the
    // safe-call chain yields null.
    OutlinedTextField(
        value = urlState.value,
        onValueChange = { urlState.value = it },
        modifier = Modifier.fillMaxWidth(),
        placeholder = {
            Text(stringResource(R.string.link_prompt))
        },
        trailingIcon = {
            // Pastes the clipboard text into the link field
            IconButton(onClick = {
                val clipboard = context.getSystemService(ClipboardManager::class.java)
                clipboard?.primaryClip?.getItemAt(0)?.text?.let { urlState.value = it.toString() }
            }) {
                Icon(Icons.Default.ContentPaste, contentDescription = null)
            }
        },
        singleLine = true
    )
    Spacer(Modifier.height(10.dp))
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only two bitrates are offered. A chip shows as selected only when quality equals its
        // value exactly, so a stored 256 would leave neither chip selected.
        listOf(128, 320).forEach { kbps ->
            FilterChip(
                selected = quality.intValue == kbps,
                onClick = {
                    quality.intValue = kbps
                    activity.saveDownloadQuality(kbps)
                },
                label = {
                    Text("$kbps kbps")
                }
            )
        }
        // The weighted spacer takes the free width and pushes the Download button to the end of
        // the row.
        Spacer(Modifier.weight(1f))
        // The work runs on the activity's lifecycleScope, so it is cancelled when the activity is
        // destroyed. checkPlaylistLink gets the state objects rather than their current values.
        AppTheme.ActionButton("Download", onClick = {
            activity.lifecycleScope.launch { checkPlaylistLink(context, activity, urlState, quality) }
        })
    }
    Spacer(Modifier.height(8.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The weighted column takes the width the buttons leave, and a long path is cut to two
        // lines with an ellipsis.
        Column(Modifier.weight(1f)) {
            Text(
                "Download location",
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
            Text(
                downloadLocation,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        // Choosing the folder is left to the activity; this composable only shows the
        // downloadLocation and hasFolder values it is given.
        TextButton(onClick = { activity.pickDownloadFolder() }) {
            Text(stringResource(R.string.change))
        }
        // The Open and Reset buttons show only while a folder was chosen.
        if (hasFolder) {
            TextButton(onClick = { activity.openDownloadFolder(context) }) {
                Text(stringResource(R.string.open))
            }
            TextButton(onClick = { activity.resetDownloadFolder(context) }) { Text("Reset") }
        }
    }
}
