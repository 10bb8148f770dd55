package com.lansafen.music.ui

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.PlaylistEntity
import app.data.Song
import app.data.UriKeys
import app.ui.ActionButton
import app.ui.AudioPlaybackState
import com.lansafen.music.App
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    val audioState = AudioPlaybackState(0)
    val lazyStore by lazy { DrawAnchorFlow.use(this) }

    @Composable
    fun drawHeader(
        painter: Painter,
        text: String,
        onClick: () -> Unit,
    ) {
        // Clipping before clickable keeps the ripple inside the rounded shape, and padding after
        // it makes the padded area clickable.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(20))
                .clickable { onClick() }
                .padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(painter, contentDescription = text)
            Text(text, fontSize = 11.sp)
        }
    }

    @Composable
    fun drawPlaylists(songs: List<Song>) {
        val app = App.instance
        val dao = app.database.playlistDao()
        val scope = rememberCoroutineScope()
        // Starts as an empty list, so "No playlists" can show until the first emission arrives.
        val playlists by remember { dao.observePlaylists() }.collectAsState(initial = emptyList())
        var selected by remember { mutableStateOf<PlaylistEntity?>(null) }
        var showCreate by remember { mutableStateOf(false) }

        selected?.let { playlist ->
            val ids by remember(playlist.id) { dao.observePlaylistItems(playlist.id) }.collectAsState(initial = emptyList())
            // On duplicate URI strings or keys, the later song wins, as associateBy and toMap keep
            // the last entry.
            val byUri = songs.associateBy { it.uri.toString() }
            val byKey = songs.mapNotNull { song ->
                UriKeys.keyOf(song.uri.toString())?.let { it to song }
            }.toMap()
            // Stored URIs that no longer match a song are looked up by key, else shown as a placeholder song
            val items = ids.map { item ->
                val uri = item.songUri
                val song = byUri[uri]
                    ?: UriKeys.keyOf(uri)?.let { byKey[it] }
                    ?: Song(Uri.parse(uri), uri.substringAfterLast('/').ifBlank { "Song" }, "On this phone", "", 0L, 0L)
                // The stored URI travels with the song so that removal deletes the row as saved,
                // even when the song was matched by key and its own URI differs.
                song to uri
            }
            val resolved = items.map { it.first }
            // Back is intercepted only while a playlist is open, because this handler is composed
            // only inside that branch.
            BackHandler { selected = null }
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { selected = null }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                    drawSection(playlist.name, "${resolved.size} songs")
                }
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    ActionButton("Play all", enabled = resolved.isNotEmpty(), onClick = { audioState.setQueue(0, resolved, shuffle = false) })
                    OutlinedButton(onClick = { audioState.shufflePlaylist(playlist) }) {
                        Text("Shuffle")
                    }
                    OutlinedButton(onClick = { scope.launch { audioState.enqueue(playlist.name, items.map { it.first }) } }) {
                        Text("Queue")
                    }
                    // The view closes at once without waiting for the delete to finish.
                    OutlinedButton(onClick = {
                        scope.launch { dao.deletePlaylist(playlist) }
                        selected = null
                    }) {
                        Text("Delete")
                    }
                }
                LazyColumn {
                    // The index lines up with resolved because resolved is mapped from items in
                    // the same order and size.
                    itemsIndexed(items) { index, (song, uri) ->
                        DrawTrackRow(
                            song,
                            onClick = { audioState.setQueue(index, resolved, shuffle = false) },
                            onRemove = { scope.launch { dao.removePlaylistItem(playlist.id, uri) } },
                        )
                    }
                }
            }
            // The early return skips the playlist list and the create dialog while a playlist is
            // open.
            return
        }
        Column {
            drawSection("Playlists")
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                ActionButton("New playlist", onClick = { showCreate = true })
                OutlinedButton(onClick = { audioState.shuffleAll() }) {
                    Text("Shuffle all")
                }
            }
            if (playlists.isEmpty()) {
                InfoRow("No playlists", "Use ⋮ on a song → Add to playlist.")
            }
            LazyColumn(contentPadding = PaddingValues(12.dp)) {
                items(playlists) { playlist ->
                    SmartPlaylistCard(playlist.name) { selected = playlist }
                }
            }
        }
        if (showCreate) {
            // Remembered inside the if, so the typed name is dropped when the dialog closes and
            // starts empty next time.
            var name by remember { mutableStateOf("") }
            AlertDialog(
                onDismissRequest = { showCreate = false },
                confirmButton = {
                    TextButton(onClick = {
                        scope.launch { dao.insertPlaylist(name) }
                        showCreate = false
                    }) {
                        Text("Create")
                    }
                },
                title = { Text("New playlist") },
                text = { OutlinedTextField(value = name, onValueChange = { name = it }) },
            )
        }
    }
}
