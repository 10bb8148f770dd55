@file:JvmName("PlaylistComponents")

package app.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.horizontalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import app.data.SmartPlaylistEntity
import app.library.SmartRuleSet
import app.library.collectLibraryData
import app.library.select
import com.lansafen.music.App
import kotlinx.serialization.json.Json
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.data.PlayStat
import app.data.Song
import app.data.SongActions
import app.data.TrackMeta
import kotlinx.coroutines.CoroutineScope
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import app.lyrics.LyricDoc
import app.lyrics.LyricsFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.QueueMusic
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A playlist's card: an icon on a tinted square ([index] picks the tint), the title and a subtitle. */
@Composable
fun SmartPlaylistCard(title: String, subtitle: String, index: Int, onClick: () -> Unit) {
    val accent = AppTheme.LocalAccentColors.current
    val tint = if (index % 2 == 0) accent.primary else accent.secondary
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick).padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(48.dp).clip(RoundedCornerShape(12.dp)).background(tint), contentAlignment = Alignment.Center) {
            Icon(Icons.Rounded.QueueMusic, contentDescription = null, tint = Color.White)
        }
        Column {
            Text(title, style = MaterialTheme.typography.titleMedium)
            if (subtitle.isNotEmpty()) Text(subtitle, fontSize = 12.sp)
        }
    }
}

/**
 * The Lyrics sheet of Now Playing: synced lines follow playback and a tap seeks to a line; plain
 * lyrics show as text; no lyrics says so.
 */
@Composable
fun LyricsPanel(queue: QueueController) {
    val context = LocalContext.current
    val item = queue.currentItemState.value ?: return
    val controller = queue.getController() ?: return
    val doc = remember(item.mediaId) { mutableStateOf<LyricDoc?>(null) }
    LaunchedEffect(item.mediaId) {
        val meta = item.mediaMetadata
        // The controller is read here, on the main thread, before the lookup moves to IO.
        val durationMs = controller.duration.coerceAtLeast(0L)
        doc.value = withContext(Dispatchers.IO) {
            LyricsFetcher.loadLyrics(
                context, Uri.parse(item.mediaId), meta.title?.toString().orEmpty(), meta.artist?.toString().orEmpty(),
                meta.albumTitle?.toString().orEmpty(), durationMs,
            )
        }
    }
    // The playing line is the last one that has started.
    val position = remember { mutableLongStateOf(0L) }
    LaunchedEffect(controller) {
        while (true) {
            position.longValue = controller.currentPosition
            delay(300)
        }
    }
    val lyrics = doc.value
    Column(Modifier.padding(16.dp)) {
        Text("Lyrics", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        when {
            lyrics == null -> Text("Looking for lyrics\u2026")
            lyrics.instrumental -> Text("Instrumental")
            lyrics.lines.isNotEmpty() -> {
                val current = lyrics.lines.indexOfLast { it.timeMs <= position.longValue }
                LazyColumn(Modifier.heightIn(max = 480.dp)) {
                    items(lyrics.lines.size) { index ->
                        LyricLineItem(lyrics.lines, current, { line -> controller.seekTo(line.timeMs) }, index)
                    }
                }
            }
            lyrics.plain != null -> Text(lyrics.plain, Modifier.heightIn(max = 480.dp).verticalScroll(rememberScrollState()))
            else -> Text("No lyrics found")
        }
        if (lyrics != null && lyrics.source != "none") {
            Text(lyrics.source, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
        }
    }
}

/** Writes a flag state, as the menu actions do to close their menu. */
fun setState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Saves [update] of the song's track_meta row (a new row when it has none), on [scope]. */
fun launchUpdate(scope: CoroutineScope, song: Song, update: (TrackMeta) -> Any) {
    scope.launch { SongActions.update(song) { update(it) as TrackMeta } }
}

/** Opens an address in the browser. */
fun openUrl(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** How long a song may go unplayed before the Forgotten mix offers it again. */
private const val FORGOTTEN_AFTER_MS = 30L * 24 * 3600_000

/** How far back the This week mix looks. */
private const val WEEK_MS = 7L * 24 * 3600_000

/**
 * The three mixes, from the play statistics: songs played before but not in the last 30 days,
 * songs never played, and songs played in the last 7 days.
 */
fun mixLists(songs: List<Song>, stats: Map<String, PlayStat>, now: Long): MixLists {
    fun stat(song: Song) = stats[song.uri.toString()]?.takeIf { it.playCount > 0 }
    return MixLists(
        songs.filter { song -> stat(song)?.let { now - it.lastPlayed > FORGOTTEN_AFTER_MS } == true },
        songs.filter { stat(it) == null },
        songs.filter { song -> stat(song)?.let { now - it.lastPlayed <= WEEK_MS } == true },
    )
}

/**
 * Plays a mix through the smart shuffle, in its own bag [pool]: snoozed songs stay out, songs of
 * one grouping follow each other, and no song comes again before the bag is empty.
 */
fun playMix(context: Context, songs: List<Song>, pool: String) {
    val activity = context as MainActivity
    if (songs.isEmpty()) {
        Toast.makeText(context, "Nothing in this mix yet", Toast.LENGTH_SHORT).show()
        return
    }
    activity.lifecycleScope.launch(Dispatchers.IO) {
        with(TrackListLoader(songs, context, pool, activity.audioState)) { load() }
    }
}

/** The rule fields and ops that the smart-playlist form offers. */
private val smartFields = listOf("title", "artist", "album", "genre", "rating", "plays", "year")
private val smartOps = listOf("contains", "eq", "gte", "lte")

/**
 * The smart playlists of the Mixes page: each opens to the songs its rules select, with Play; "New
 * smart playlist" opens the form of one rule (field, op, value) and Match all.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SmartPlaylistsScreen(songs: List<Song>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val playlists by remember { App.instance.database.smartPlaylistDao().observeAll() }.collectAsState(emptyList())
    val open = remember { mutableStateOf<SmartPlaylistEntity?>(null) }
    val creating = remember { mutableStateOf(false) }
    Column {
        Text("Smart playlists", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 12.dp))
        playlists.forEachIndexed { index, playlist ->
            SmartPlaylistCard(playlist.name, if (playlist.matchAll) "Match all rules" else "Match any rule", index) {
                open.value = playlist
            }
        }
        open.value?.let { playlist ->
            val matching by produceState(emptyList<Song>(), playlist, songs) {
                value = withContext(Dispatchers.IO) {
                    Json { ignoreUnknownKeys = true }.decodeFromString(SmartRuleSet.serializer(), playlist.rulesJson)
                        .select(songs, collectLibraryData())
                }
            }
            Text("${playlist.name} · ${matching.size} songs", fontWeight = FontWeight.SemiBold)
            matching.forEach { Text(it.title, fontSize = 13.sp) }
            Row {
                OutlinedButton(onClick = { (context as MainActivity).playQueue(matching, 0) }) { Text("Play") }
                TextButton(onClick = {
                    open.value = null
                    scope.launch { App.instance.database.smartPlaylistDao().delete(playlist.id) }
                }) { Text("Delete") }
            }
        }
        if (!creating.value) {
            OutlinedButton(onClick = { creating.value = true }) { Text("New smart playlist") }
        } else {
            val name = remember { mutableStateOf("") }
            val field = remember { mutableStateOf("artist") }
            val op = remember { mutableStateOf("contains") }
            val value = remember { mutableStateOf("") }
            val matchAll = remember { mutableStateOf(true) }
            OutlinedTextField(name.value, { name.value = it }, label = { Text("Name") })
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                smartFields.forEach { FilterChip(field.value == it, { field.value = it }, { Text(it) }) }
            }
            Row { smartOps.forEach { FilterChip(op.value == it, { op.value = it }, { Text(it) }) } }
            OutlinedTextField(value.value, { value.value = it }, label = { Text("Value") })
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Match all")
                Switch(matchAll.value, { matchAll.value = it })
            }
            Row {
                TextButton(onClick = SmartPlaylistCreator(name, field, value, matchAll, op, {}, { creating.value = false }, context, scope)::invoke) {
                    Text("Create")
                }
                TextButton(onClick = { creating.value = false }) { Text("Cancel") }
            }
        }
    }
}
