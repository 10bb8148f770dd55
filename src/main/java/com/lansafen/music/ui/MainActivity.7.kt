package com.lansafen.music.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import app.data.Song
import com.lansafen.music.download.downloadLog
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    val uiState = MainUiState(0)

    /**
     * Composables that read this state recompose when selectPage changes it.
     */
    val selectedPage = mutableIntStateOf(0)

    /**
     * Reading any of these launchers before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<String>

    lateinit var folderLauncher: ActivityResultLauncher<Uri?>

    lateinit var backupLauncher: ActivityResultLauncher<String>

    @Composable
    fun SongRow(
        song: Song,
        isCurrent: Boolean,
        onClick: () -> Unit,
        menuContent: @Composable ColumnScope.(closeMenu: () -> Unit) -> Unit,
    ) {
        // Each row keeps its own menu flag, so opening one row's menu leaves the others closed.
        val menuOpen = remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SongArtwork(song.uri, 128, Modifier.size(52.dp))
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    song.title,
                    color = if (isCurrent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                val duration = formatDuration(song.duration)
                Text(
                    "${song.artist} \u00b7 $duration",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                    maxLines = 1,
                )
            }
            // Overflow button with the song's action menu
            Box {
                IconButton(onClick = { menuOpen.value = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = null)
                }
                DropdownMenu(
                    expanded = menuOpen.value,
                    onDismissRequest = { menuOpen.value = false },
                ) {
                    // The close callback lets each menu item hide the menu after it acts.
                    menuContent { menuOpen.value = false }
                }
            }
        }
    }

    @Composable
    fun EditTagsDialog(
        song: Song,
        onDismiss: () -> Unit,
        onSaved: () -> Unit,
    ) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // These remember calls have no key. The fields keep the first song's values even if a
        // different song is passed while the dialog stays shown.
        val title = remember { mutableStateOf(song.title) }
        val artist = remember { mutableStateOf(song.artist) }
        val album = remember { mutableStateOf(song.album) }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        // onSaved only runs after saveSongTags returns. If the save throws,
                        // onSaved is skipped and the dialog stays open.
                        saveSongTags(context, song, title.value, artist.value, album.value)
                        onSaved()
                    }
                }) {
                    Text("Save")
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text("Cancel")
                }
            },
            title = { Text("Edit tags") },
            text = {
                Column {
                    OutlinedTextField(
                        value = title.value,
                        onValueChange = { title.value = it },
                        label = { Text("Title") },
                        singleLine = true,
                    )
                    OutlinedTextField(
                        value = artist.value,
                        onValueChange = { artist.value = it },
                        label = { Text("Artist") },
                        singleLine = true,
                    )
                    OutlinedTextField(
                        value = album.value,
                        onValueChange = { album.value = it },
                        label = { Text("Album") },
                        singleLine = true,
                    )
                }
            },
        )
    }

    /**
     * Needs a Context for the clipboard service and the Toast, so it lives on the activity.
     */
    fun copyDownloadLog() {
        val manager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val log = downloadLog
        // Lock on the shared log so any writer that also locks it cannot change the list while it
        // is joined.
        val text = synchronized(log) {
            // An empty log still copies a placeholder line, so the clipboard never gets an empty
            // clip.
            if (log.isEmpty()) "No download log yet." else log.joinToString("\n")
        }
        manager.setPrimaryClip(ClipData.newPlainText("Quillmere download log", text))
        Toast.makeText(this, "Download log copied", Toast.LENGTH_SHORT).show()
    }

    @Composable
    fun InfoRow(
        icon: ImageVector,
        title: String,
        subtitle: String,
        onClick: () -> Unit,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .clickable { onClick() }
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(14.dp))
            Column {
                Text(title, fontWeight = FontWeight.SemiBold)
                Text(
                    subtitle,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                )
            }
        }
    }

    @Composable
    fun AboutScreen(
        onRescan: () -> Unit,
        onShare: (Context) -> Unit,
    ) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val showCredits = remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(bottom = 24.dp),
        ) {
            SectionHeader("About")
            GlassCard(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
                // versionName can be null, so orEmpty shows a blank subtitle instead of failing.
                // The lookup runs again on each recomposition of this card.
                val version = context.packageManager
                    .getPackageInfo(context.packageName, 0).versionName.orEmpty()
                // The empty handler still leaves the row clickable, but a tap does nothing.
                InfoRow(Icons.Default.Info, "Version", version) {}
            }
            Spacer(Modifier.height(10.dp))
            AboutDetails()
            Spacer(Modifier.height(10.dp))
            GlassCard(
                modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                innerPadding = 4.dp,
            ) {
                Column {
                    InfoRow(Icons.Default.Build, "Copy download log", "Paste it when reporting a problem") {
                        copyDownloadLog()
                    }
                    InfoRow(Icons.Default.Refresh, "Rescan library", "Look for new music on this device") {
                        // onRescan runs on the composition's scope. A launch that has not started
                        // yet is cancelled if this screen leaves composition.
                        scope.launch { onRescan() }
                    }
                    InfoRow(Icons.Default.Share, "Share app", "Send the app to a friend") {
                        onShare(context)
                    }
                    InfoRow(Icons.Default.Star, "Credits", "Libraries this app is built on") {
                        showCredits.value = true
                    }
                }
            }
        }
        // The dialog sits outside the scrolling column. Both the OK button and an outside tap
        // clear the flag that shows it.
        if (showCredits.value) {
            AlertDialog(
                onDismissRequest = { showCredits.value = false },
                confirmButton = {
                    TextButton(onClick = { showCredits.value = false }) {
                        Text("OK")
                    }
                },
                title = { Text("Credits") },
                text = { Text("Built with Jetpack Compose and NewPipe Extractor.") },
            )
        }
    }
}
