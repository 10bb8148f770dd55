package com.lansafen.music.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.cloud.CloudSync
import com.lansafen.music.App
import data.ArtworkCache
import app.data.Song
import download.DownloadStorage
import icons.AppIcons
import kotlinx.coroutines.launch
import ui.GlassSurface
import ui.LocalAccentColors
import ui.QueueState

class MainActivity : ComponentActivity() {

    val audioState = QueueState()
    val permissionLauncher: ActivityResultLauncher<Array<String>>
    val pagerState: MutableIntState
    val exportLauncher: ActivityResultLauncher<String>
    val pickerLauncher: ActivityResultLauncher<Uri?>

    /** Account card: shows the signed-in user and a sign-in / sign-out action. */
    @Composable
    fun Root() {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val user = CloudSync.userFlow.collectAsState()
        val busy = CloudSync.busyFlow.collectAsState()
        GlassSurface(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
            val current = user.value
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(current?.let { it.name ?: it.email } ?: "Not signed in")
                // Disabled while a sign-in or sign-out is running, so taps cannot start
                // overlapping calls.
                Button(
                    onClick = {
                        scope.launch {
                            // signIn receives the activity itself, while signOut only needs the
                            // composition's context.
                            if (current == null) CloudSync.signIn(this@MainActivity) else CloudSync.signOut(context)
                        }
                    },
                    enabled = !busy.value,
                ) { Text(if (current == null) "Sign in" else "Sign out") }
            }
        }
    }

    /**
     * Compact sign-in affordance. Tapping it calls [onClick2]; when signed in it
     * shows the first word of the user's name (or e-mail).
     */
    @Composable
    fun SignInButton(onClick2: () -> Unit) {
        val user = CloudSync.userFlow.collectAsState()
        // split always returns at least one element, so firstOrNull never yields null here. A name
        // "First Last" shows "First", and the "Signed in" fallback shows "Signed".
        val label = user.value?.let { (it.name ?: it.email ?: "Signed in").split(" ").firstOrNull() } ?: "Sign in"
        GlassSurface(
            modifier = Modifier.clip(CircleShape).clickable { onClick2() },
            shape = CircleShape,
            elevation = 0.dp,
        ) {
            Text(
                text = label,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                fontWeight = if (user.value != null) FontWeight.SemiBold else FontWeight.Normal,
            )
        }
    }

    /** Dialog for adding [song] to an existing playlist or to a new one. */
    @Composable
    fun Main(song: Song, onClick: () -> Unit) {
        val dao = App.instance.database.playlistDao()
        val scope = rememberCoroutineScope()
        val playlists = remember { dao.observePlaylists() }.collectAsState(emptyList())
        val newName = remember { mutableStateOf("") }
        val memberOf = remember { mutableStateOf(emptySet<Long>()) }
        LaunchedEffect(song.id) {
            // Membership is read once per song id; it only drives the checkmarks.
            memberOf.value = dao.playlistIdsFor(song.id).toSet()
        }
        AlertDialog(
            onDismissRequest = onClick,
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        // A blank or whitespace-only name creates no playlist, but Done still
                        // closes the dialog.
                        val name = newName.value.trim()
                        if (name.isNotEmpty()) dao.createWithSong(name, song)
                        onClick()
                    }
                }) { Text("Done") }
            },
            dismissButton = {
                TextButton(onClick = onClick) { Text("Cancel") }
            },
            title = { Text("Add to playlist") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    playlists.value.forEach { playlist ->
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable {
                                scope.launch {
                                    // Tapping a playlist adds the song and closes the dialog at
                                    // once; any typed new name is ignored.
                                    dao.addSong(playlist.id, song.id)
                                    onClick()
                                }
                            },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Display-only: onCheckedChange is null, and the row click performs
                            // the add.
                            Checkbox(checked = playlist.id in memberOf.value, onCheckedChange = null)
                            Text(playlist.name)
                        }
                    }
                    OutlinedTextField(
                        value = newName.value,
                        onValueChange = { newName.value = it },
                        label = { Text("New playlist") },
                        singleLine = true,
                    )
                }
            },
        )
    }

    /**
     * Album art loaded in the background, drawn over an accent gradient. Shows a
     * placeholder icon until a bitmap is available. Re-keyed on the URI so it
     * updates as songs change.
     */
    @Composable
    fun AlbumArt(uri: Uri?, size: Int, modifier: Modifier) {
        val context = LocalContext.current
        // Seeded with the cached bitmap so cached art shows on the first frame; remember(uri)
        // resets it when the URI changes.
        val bitmap = remember(uri) { mutableStateOf(uri?.let { ArtworkCache.cached(it, size) }) }
        LaunchedEffect(uri) {
            // Changing the URI cancels the previous load; a null URI clears the bitmap and brings
            // back the placeholder.
            bitmap.value = uri?.let { ArtworkCache.load(context, it, size) }
        }
        val accent = LocalAccentColors.current
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(16.dp))
                .background(
                    Brush.linearGradient(
                        listOf(accent.primary.copy(alpha = 0.6f), accent.secondary.copy(alpha = 0.6f))
                    )
                ),
            contentAlignment = Alignment.Center,
        ) {
            bitmap.value?.let {
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } ?: Icon(AppIcons.MusicNote, contentDescription = null, tint = Color.White)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A null bundle means a fresh start; after recreation, such as rotation, the permission
        // prompt is not shown again.
        if (savedInstanceState == null) {
            // Ask for the media and notification permissions on a fresh start.
            val permissions = ArrayList<String>()
            // From API 33 notifications need a runtime grant and audio reading uses
            // READ_MEDIA_AUDIO instead of READ_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= 33) {
                permissions.add("android.permission.POST_NOTIFICATIONS")
                permissions.add("android.permission.READ_MEDIA_AUDIO")
            } else {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE")
            }
            // Write access to shared storage is requested only up to API 28, before scoped
            // storage.
            if (Build.VERSION.SDK_INT <= 28) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
            }
            // Recorded before the prompt, so the flag is set whether or not the user grants
            // anything.
            getSharedPrefs().edit().putBoolean("audio_asked", true).apply()
            permissionLauncher.launch(permissions.toTypedArray())
        }
        // Intents arriving at an existing instance go to onNewIntent instead, which repeats these
        // two calls.
        handleSharedText(intent)
        CloudSync.handleRedirect(intent)
        // Runs in the activity's lifecycle scope, so the connection attempt is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch {
            audioState.connect(this@MainActivity)
        }
        setContent {
            MainScreen()
        }
    }

    override fun onDestroy() {
        // The controller is released and its state cleared before super so composables stop seeing
        // a released controller.
        audioState.controller?.release()
        audioState.controllerState.value = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleSharedText(intent)
        CloudSync.handleRedirect(intent)
    }

    override fun onResume() {
        super.onResume()
        // The download settings screen keys its folder label, permission check and storage refresh
        // on this value, so changing it on every resume makes them re-read state that may have
        // changed while the app was in the background.
        selectPage(pagerState.intValue + 1)
    }

    /** Download settings: the output folder, the quality and the queued links. */
    @Composable
    fun DownloadSettingsScreen() {
        val links = remember { App.instance.database.linkDao().observeAll() }.collectAsState(emptyList())
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val status = remember { mutableStateOf("") }
        // 320 kbps is used until a quality has been saved.
        val quality = remember { mutableIntStateOf(getSharedPrefs().getInt("quality", 320)) }
        val busy = remember { mutableStateOf(false) }
        // Used only as a key: each change recomputes the folder label and access check below and
        // reruns the refresh.
        val resumeCount = pagerState.intValue
        val folderLabel = remember(resumeCount) { DownloadStorage.folderLabel(context) }
        // True when a download folder was chosen and write access to it is still granted.
        val hasFolder = remember(resumeCount) {
            val saved = context.getSharedPreferences("lansafen", Context.MODE_PRIVATE)
                .getString("download_tree_uri", null)
            // Only a persisted grant with write access for the exact saved tree URI counts, so a
            // grant revoked in system settings disables the download button.
            saved != null && Uri.parse(saved).let { tree ->
                context.contentResolver.persistedUriPermissions.any { it.uri == tree && it.isWritePermission }
            }
        }
        LaunchedEffect(resumeCount) {
            DownloadStorage.refresh(context)
        }
        LazyColumn(contentPadding = PaddingValues(16.dp)) {
            item { InfoCard("Download folder", folderLabel) }
            item { InfoCard("Quality", "${quality.intValue} kbps") }
            item {
                Button(
                    onClick = {
                        scope.launch {
                            busy.value = true
                            // Downloads the links as listed at tap time; the returned text becomes
                            // the status line.
                            status.value = DownloadStorage.downloadAll(context, links.value, quality.intValue)
                            busy.value = false
                        }
                    },
                    enabled = hasFolder && !busy.value,
                ) { Text("Download ${links.value.size} links") }
            }
            // The status row is left out until a download has produced a message.
            if (status.value.isNotEmpty()) {
                item { Text(status.value) }
            }
        }
    }

    /** A card with a title line and a body text. */
    @Composable
    fun InfoCard(title: String, body: String) {
        GlassSurface(modifier = Modifier.padding(16.dp).fillMaxWidth()) {
            Column(Modifier.padding(16.dp)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                Text(body, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
