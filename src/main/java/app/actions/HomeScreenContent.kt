package app.actions

import android.content.Context
import android.os.Build
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.sp
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.cloud.Account
import app.cloud.CloudSync
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import app.data.DeviceTrack
import app.data.Song
import app.data.syncLibrary
import com.lansafen.music.App
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lansafen.music.ui.MainActivity

/** The home screen: the selected page, the page bar below it, the overlay panel and the start-up dialogs. */
object HomeScreenContent {

    @Composable
    fun Home(context: Context, activity: MainActivity, current: MediaItem?) {
        val selectedTab = rememberSaveable { mutableIntStateOf(0) }
        // Two separate flags, overlayShown and overlayExpanded, both start false. Visibility below
        // is driven only by overlayShown.
        val overlayShown = remember { mutableStateOf(false) }
        val overlayExpanded = remember { mutableStateOf(false) }
        // The disclaimer starts visible when "disclaimer_ok" is false or was never written,
        // because the lookup defaults to false.
        val showDisclaimer = activity.disclaimerShown
        // The update check at start opens the update dialog only when it finds a newer version.
        LaunchedEffect(Unit) { StartupUpdateCheck(context, activity.updateInfo) }

        // Re-checked each time the activity reports a new permission result. On SDK 33 and above
        // the audio-only permission is checked; older releases check external storage read.
        val hasAudioPermission = remember(activity.refreshTick.intValue) {
            ContextCompat.checkSelfPermission(context,
                if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_AUDIO"
                else "android.permission.READ_EXTERNAL_STORAGE") == 0
        }
        // The downloaded songs are read again when a link's song is saved or gone, or the
        // permission changes.
        val links by remember { App.instance.database.linkDao().observeAll() }.collectAsState(emptyList())
        val savedSongs = links.filter { it.status == 2 }.map { it.mediaUri }
        val linkedSongs = remember { mutableStateOf(emptyList<Song>()) }
        val linkedLoading = remember { mutableStateOf(false) }
        LaunchedEffect(savedSongs, activity.refreshTick.intValue) {
            MainActivity.loadTracksIfGranted(context, linkedSongs, linkedLoading)
        }
        val localSongs = remember { mutableStateOf(emptyList<DeviceTrack>()) }
        val localLoading = remember { mutableStateOf(false) }
        // A new scan runs when the permission result flips or the context changes, so a scan can
        // follow a later grant.
        // Bumped by "Rescan library".
        val rescan = remember { mutableIntStateOf(0) }
        LaunchedEffect(hasAudioPermission, context, rescan.intValue) {
            if (hasAudioPermission) {
                localLoading.value = true
                try {
                    localSongs.value = withContext(Dispatchers.IO) { syncLibrary(context) }
                } finally {
                    localLoading.value = false
                }
            }
        }
        // Hidden scanned songs are dropped before taking each one's song.
        val localList = remember(localSongs.value) { localSongs.value.filter { !it.hidden }.map { it.song } }
        // Linked songs come first and local songs follow.
        val allItems = remember(linkedSongs.value, localList) { linkedSongs.value + localList }

        Box(Modifier.fillMaxSize()) {
            Scaffold(
                bottomBar = { BottomBar(current, activity, selectedTab, overlayExpanded, overlayShown) },
                containerColor = Color.Transparent,
            ) { padding ->
                SelectedPage(activity, padding, allItems, hasAudioPermission, selectedTab, localLoading, localSongs, rescan)
            }
            // Enter and exit each slide by the panel's height over 400 ms with a fade from 0.
            AnimatedVisibility(
                visible = overlayShown.value,
                enter = slideInVertically(tween(400)) { it } + fadeIn(tween(400)),
                exit = slideOutVertically(tween(400)) { it } + fadeOut(tween(400)),
            ) {
                OverlayContent(activity, overlayShown, overlayExpanded)
            }
        }

        // The add-to-playlist dialog of a song's menu.
        activity.trackToAdd.value?.let { song -> activity.AddToPlaylistDialog(song) { activity.trackToAdd.value = null } }

        if (showDisclaimer.value) {
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = {
                        activity.prefs.edit().putBoolean("disclaimer_ok", true).apply()
                        showDisclaimer.value = false
                    }) { Text("I understand") }
                },
                title = HomeScreenParts.disclaimerTitle,
                text = HomeScreenParts.disclaimerText,
            )
        }
        activity.updateInfo.value?.let { UpdateDialog(it, activity.updateInfo) }
        // A link already in the library: play the saved song, or download it again.
        activity.duplicatePrompt.value?.let { prompt ->
            AlertDialog(
                onDismissRequest = { activity.duplicatePrompt.value = null },
                confirmButton = {
                    TextButton(onClick = {
                        activity.duplicatePrompt.value = null
                        activity.lifecycleScope.launch { DownloadAgainCoroutine(activity, prompt, context)() }
                    }) { Text("Download anyway") }
                },
                dismissButton = {
                    TextButton(onClick = {
                        activity.duplicatePrompt.value = null
                        if (prompt.uri.isNotEmpty()) activity.playQueue(listOf(Song(Uri.parse(prompt.uri), prompt.title.orEmpty(), "", "", 0L, 0L)), 0)
                    }) { Text(if (prompt.uri.isEmpty()) "Cancel" else "Play") }
                },
                title = { Text("Already in your library") },
                text = { Text(prompt.title.orEmpty()) },
            )
        }
    }

    /** The page bar: the page list, selecting a page. */
    @Composable
    fun BottomBar(
        current: MediaItem?,
        activity: MainActivity,
        selectedTab: MutableIntState,
        overlayExpanded: MutableState<Boolean>,
        overlayShown: MutableState<Boolean>,
    ) {
        Column {
            // The mini player shows while the queue holds a song: a tap opens Now Playing, a long
            // press stops playback and clears the queue.
            if (current != null) {
                activity.MiniPlayer(
                    onClick = { overlayShown.value = true },
                    onDismiss = { activity.audioState.getController()?.run { stop(); clearMediaItems() } },
                )
            }
            activity.PageMenu(selectedTab.intValue) { selectedTab.intValue = it }
        }
    }

    /** The selected page. */
    @Composable
    fun SelectedPage(
        activity: MainActivity,
        padding: PaddingValues,
        songs: List<Song>,
        hasAudioPermission: Boolean,
        selectedTab: MutableIntState,
        loading: MutableState<Boolean>,
        localSongs: MutableState<List<DeviceTrack>>,
        rescan: MutableIntState,
    ) {
        Column(Modifier.padding(padding).fillMaxSize()) {
            when (selectedTab.intValue) {
                1 -> activity.DownloadsPage()
                0 -> {
                    activity.ResumeCard(songs)
                    activity.LibraryContent(songs, songs) { selectedTab.intValue = 4 }
                }
                2 -> activity.PlaylistsPage(songs)
                3 -> activity.MixesPage(songs)
                4 -> activity.PhonePage(localSongs, loading.value, hasAudioPermission) { rescan.intValue++ }
                else -> {
                    val context = LocalContext.current
                    val scope = rememberCoroutineScope()
                    // The panel's states follow the signed-in account and the running restore.
                    val account = remember { mutableStateOf<Account?>(null) }
                    val restoring = remember { mutableStateOf(false) }
                    LaunchedEffect(Unit) { CloudSync.userFlow.collect { account.value = it } }
                    LaunchedEffect(Unit) { CloudSync.busyFlow.collect { restoring.value = it } }
                    AboutHeader(context)
                    // The About rows and the backup and sound settings scroll each in half of
                    // the page.
                    Box(Modifier.weight(1f)) {
                        activity.AboutScreen(onRescan = { rescan.intValue++ }, onShare = ::shareApp)
                    }
                    Column(Modifier.weight(1f)) {
                        // The library's own data (ratings, tags, snoozes, links, parts, smart
                        // playlists) to and from a JSON file.
                        Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text("Library data", Modifier.weight(1f))
                            TextButton(onClick = { MainMenuAction(activity, 12).invoke() }) { Text("Export") }
                            TextButton(onClick = { MainMenuAction(activity, 13).invoke() }) { Text("Import") }
                        }
                        AppTheme.ThemedBorderBox(Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
                            BackupPanel(scope, context, activity, account, restoring)(this)
                        }
                        activity.SoundSettings()
                    }
                }
            }
        }
    }

    /** The app's name, version and maker over the About page, with "Support the creator". */
    @Composable
    fun AboutHeader(context: Context) {
        AppTheme.ThemedBorderBox(Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The logo is a plain placeholder in the accent colour.
                Box(Modifier.size(72.dp).clip(RoundedCornerShape(18.dp)).background(MaterialTheme.colorScheme.primary))
                Column(Modifier.padding(start = 14.dp)) {
                    Text("Lumenfield Music", style = MaterialTheme.typography.headlineSmall.copy(fontSize = 24.sp))
                    val dim = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                    Text("Version 1.6.1 (14)", color = dim, fontSize = 12.sp)
                    Text("by Lumenfield · Building Digital Bridges", color = dim, fontSize = 12.sp)
                }
            }
            Spacer(Modifier.height(14.dp))
            AppTheme.ActionButton("♥  Support the creator", Modifier.fillMaxWidth(), onClick = ExternalLinkAction(context, 0)::invoke)
        }
    }

    /** "Share app": sends the app's website through the share sheet. */
    fun shareApp(context: Context) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://vendor.example")
        context.startActivity(Intent.createChooser(send, "Share app"))
    }

    /** The panel over the pages. */
    @Composable
    fun OverlayContent(activity: MainActivity, overlayShown: MutableState<Boolean>, overlayExpanded: MutableState<Boolean>) {
        // Now Playing over the pages; closing it hides the panel and leaves queue mode.
        Surface(Modifier.fillMaxSize()) {
            activity.NowPlayingScreen({ overlayShown.value = false; overlayExpanded.value = false }, overlayExpanded.value)
        }
        activity.SpeedDialog()
    }
}

/** Texts of the home screen's dialogs. */
object HomeScreenParts {
    val disclaimerTitle: @Composable () -> Unit = {
        Text("Before you start")
    }
    val disclaimerText: @Composable () -> Unit = {
        // The disclaimer is one string joined from pieces, and each piece ends in a space
        // so words do not run together at the joins.
        Text(
            "Tidewell Player is a free tool for personal use only. You are " +
                "solely responsible for the content you download and for respecting " +
                "copyright and the terms of the services you use. Only download " +
                "content you have the right to."
        )
    }
}
