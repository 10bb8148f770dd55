/*
 * Builds the update dialog: a confirm button that clears any earlier status and launches the
 * update coroutine, a Later button, and a scrolling body with notes, a status line and a progress
 * bar. Two remembered states, a percentage and a message, are handed to that coroutine and read
 * back here to decide what shows.
 */
package app.actions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.update.UpdateInfo

/**
 * The two state fields change role by variant: UpdateDialog passes the progress and the update
 * state for variant 0, and the status message and progress for variant 1, so each branch's casts
 * match its own call.
 */
private class StatusBannerContent(
    private val updateInfo: UpdateInfo,
    private val checking: MutableState<*>,
    private val progress: MutableState<*>,
    private val variant: Int,
) {
    // Variant 0 is the dialog's button, any other variant its scrollable message body.
    @Composable
    fun Content() {
        when (variant) {
            0 -> {
                // Here checking holds the download percentage, so mandatory updates and running
                // downloads hide Later.
                if (!updateInfo.mandatory && (checking.value as Int?) == null) {
                    TextButton(
                        onClick = remember { UpdateDialogLambda(progress, 14) },
                        content = CommonContent.dismissLabel,
                    )
                }
            }

            else -> {
                // Caps the body at 280 dp and scrolls anything longer, keeping long notes inside a
                // bounded area.
                Column(Modifier.heightIn(max = 280.dp).verticalScroll(rememberScrollState())) {
                    val notes = updateInfo.notes
                    val label = "A new version of Lumora Tunes is ready."
                    Text(if (notes.isBlank()) label else notes)
                    // For this variant checking carries the status message; null shows no extra
                    // line.
                    val next = checking.value as String?
                    if (next != null) {
                        Text(
                            next,
                            Modifier.padding(top = 8.dp),
                            color = MaterialTheme.colorScheme.primary,
                        )
                    }
                    // A non-null percentage means a download is running, which adds the bar and
                    // its text.
                    if ((progress.value as Int?) != null) {
                        Spacer(Modifier.height(12.dp))
                        LinearProgressIndicator(
                            progress = remember { UpdateDialogLambda(progress, 15) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // A value of 42 reads "Downloading 42%".
                        Text(
                            "Downloading " + (progress.value as Int?) + "%",
                            Modifier.padding(top = 4.dp),
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The update dialog, over the home screen while [update] holds an update: the notes, "Update",
 * which downloads and installs it, and "Later" unless it is mandatory or downloading.
 */
@Composable
internal fun UpdateDialog(info: UpdateInfo, update: MutableState<UpdateInfo?>) {
    val context = LocalContext.current
    // The scope belongs to the composition, so a running update coroutine is cancelled when the
    // dialog leaves it.
    val scope = rememberCoroutineScope()
    // Stays null until a download reports progress.
    val progress = remember { mutableStateOf<Int?>(null) }
    val status = remember { mutableStateOf<String?>(null) }
    // Back or an outside tap clears update only for optional updates with no download running.
    AlertDialog(
        onDismissRequest = { if (!info.mandatory && progress.value == null) update.value = null },
        confirmButton = {
            TextButton(onClick = {
                // The message of an earlier failure goes before the download starts again.
                status.value = null
                scope.launch { ApplyUpdateCoroutine(context, info, progress, status) }
            }) { Text("Update") }
        },
        dismissButton = { StatusBannerContent(info, progress, update, 0).Content() },
        title = { Text("Update available") },
        text = { StatusBannerContent(info, status, progress, 1).Content() },
    )
}
