package com.lansafen.music.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lansafen.music.App
import app.data.Song

class MainActivity : ComponentActivity() {

    // Read as a key so the library summary under the title is recomputed when it changes
    val libraryVersion = mutableIntStateOf(0)

    @Composable
    fun LibraryContent(
        songs: List<Song>,
        source: List<Song>,
        onHide: () -> Unit,
    ) {

        val context = LocalContext.current
        // The query uses plain remember, unlike sort, tab and group below, so it resets to empty
        // when the activity is recreated, while those three are restored.
        val searchQuery = remember { mutableStateOf("") }
        val sortMode = rememberSaveable { mutableIntStateOf(0) }
        val tabIndex = rememberSaveable { mutableIntStateOf(0) }
        val selectedGroup = rememberSaveable { mutableStateOf<String?>(null) }
        val selectedSong = remember { mutableStateOf<Song?>(null) }
        val infoSong = remember { mutableStateOf<Song?>(null) }

        // remember keeps one Flow instance across recompositions. Building a new one each time
        // would restart collection. Until the first emission the list is empty, so "Nothing played
        // yet" can show briefly.
        val historySongs by remember {
            App.instance.database.playStatDao().observeRecent()
        }.collectAsState(initial = emptyList())
        val frequencySongs by remember {
            App.instance.database.playStatDao().observeMostPlayed()
        }.collectAsState(initial = emptyList())

        val filtered = remember(songs, searchQuery.value) {
            songs.filter { matchesFilter(searchQuery, it) }
        }

        val sorted =
            remember(filtered, sortMode.intValue) {
                // The indices match the sort chip labels below. 0 keeps the incoming order.
                // sortedBy is stable, so songs with equal keys keep their previous relative order.
                when (sortMode.intValue) {
                    1 -> filtered.sortedBy { it.displayName.lowercase() }
                    2 -> filtered.sortedBy { it.artist.lowercase() }
                    3 -> filtered.sortedBy { it.album.lowercase() }
                    4 -> filtered.sortedByDescending { it.duration }
                    else -> filtered
                }
            }

        // Tabs 1..4 group the sorted songs by artist, album, genre or folder
        val groups =
            remember(sorted, tabIndex.intValue) {
                // The indices match the tab chip labels: 0 Songs, 1..4 grouped views, 5 Recent, 6
                // Most played.
                if (tabIndex.intValue in 1..4) {
                    val keySelector: (Song) -> String =
                        when (tabIndex.intValue) {
                            1 -> { song -> song.artist }
                            2 -> { song -> song.album }
                            3 -> { song -> song.genre }
                            else -> { song -> song.folder }
                        }

                    // groupBy keeps each group's songs in the current sort order. Groups are
                    // ordered case-insensitively, but the keys still differ by case, so "Rock" and
                    // "rock" stay two separate groups.
                    sorted.groupBy(keySelector)
                        .entries
                        .sortedBy { it.key.lowercase() }
                        .map { it.key to it.value }
                } else
                    emptyList()
            }

        val tabSongs =
            when (tabIndex.intValue) {
                5 -> concatLists(historySongs, source)
                6 -> concatLists(frequencySongs, source)
                else -> emptyList()
            }

        val tabVisible =
            remember(tabSongs, searchQuery.value) {
                tabSongs.filter { matchesFilter(searchQuery, it) }
            }

        // This is null when no group is open, or when the open name no longer exists among the
        // groups, for example after a search filters it out. For tabs 1..4 the list then falls
        // back to empty.
        val groupSongs = selectedGroup.value?.let { group ->
            groups.firstOrNull { it.first == group }?.second
        }

        Column {
            val summary = remember(libraryVersion.intValue) { storageSummary(context) }
            SectionTitle("Lansafen", "${songs.size} songs \u00b7 $summary")

            Panel(
                Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                RoundedCornerShape(20.dp),
                4,
            ) {
                TextField(
                    value = searchQuery.value,
                    onValueChange = { searchQuery.value = it },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The order of these labels defines the tab indices used throughout this function.
                listOf("Songs", "Artists", "Albums", "Genres", "Folders", "Recent", "Most played")
                    .forEachIndexed { index, label ->
                        FilterChip(
                            selected = tabIndex.intValue == index,
                            onClick = {
                                tabIndex.intValue = index
                                selectedGroup.value = null
                            },
                            label = { Text(label) },
                        )
                    }
            }

            // Sorting applies to the plain song list and to an opened group
            if (tabIndex.intValue == 0 || selectedGroup.value != null) {
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    listOf("Recent", "Title", "Artist", "Album", "Longest").forEachIndexed { index, label ->
                        FilterChip(
                            selected = sortMode.intValue == index,
                            onClick = { sortMode.intValue = index },
                            label = { Text(label) },
                        )
                    }
                    if (sorted.isNotEmpty()) {
                        // When a group is open, only that group is shuffled. Playback starts at
                        // the head of the shuffled copy.
                        IconButton(onClick = { playQueue((groupSongs ?: sorted).shuffled(), 0) }) {
                            Icon(Icons.Filled.Shuffle, contentDescription = null)
                        }
                    }
                }
            }

            val visibleSongs =
                when {
                    tabIndex.intValue == 0 -> sorted
                    tabIndex.intValue >= 5 -> tabVisible
                    else -> groupSongs ?: emptyList()
                }

            if (tabIndex.intValue in 1..4 && selectedGroup.value != null) {
                // This handler is composed only while a group is open, so Back closes the group
                // first instead of leaving the screen.
                BackHandler { selectedGroup.value = null }
                // This effect is keyed on the group and is composed only while a group is open.
                // Opening any group, including the same one again, resets the sort to "Recent". It
                // also runs after recreation with a group still open, which overrides the restored
                // sort mode.
                LaunchedEffect(selectedGroup.value) {
                    sortMode.intValue = 0
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { selectedGroup.value = null }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                    Text(
                        text = selectedGroup.value ?: "",
                        modifier = Modifier.weight(1f),
                        fontWeight = FontWeight.Bold,
                    )
                    if (visibleSongs.isNotEmpty()) {
                        IconButton(onClick = { playQueue(visibleSongs, 0) }) {
                            Icon(Icons.Filled.PlayArrow, contentDescription = null)
                        }
                    }
                }
            }

            when {
                // Branch order matters. The empty-library message applies only to tabs 0..4, so
                // Recent and Most played still show their own content or empty message.
                songs.isEmpty() && tabIndex.intValue < 5 ->
                    InfoRow("No songs yet", "Share a YouTube link to Lansafen, or paste one in Downloads.")

                tabIndex.intValue >= 5 && tabVisible.isEmpty() ->
                    InfoRow(
                        if (tabIndex.intValue == 5) "Nothing played yet" else "No plays yet",
                        "Songs you listen to for a few seconds show up here.",
                    )

                // A song list is shown for tabs 0, 5 and 6, or for an open group. Otherwise the
                // group names are listed.
                tabIndex.intValue !in 1..4 || selectedGroup.value != null ->
                    LazyColumn(contentPadding = PaddingValues(16.dp)) {
                        // A tap passes the whole visible list and the tapped index, so the queue
                        // continues from that song in display order.
                        itemsIndexed(visibleSongs) { index, song ->
                            ListItem(
                                headlineContent = { Text(song.displayName) },
                                supportingContent = { Text(song.artist) },
                                trailingContent = {
                                    Row {
                                        IconButton(onClick = { infoSong.value = song }) {
                                            Icon(Icons.Filled.Info, contentDescription = null)
                                        }
                                        IconButton(onClick = { selectedSong.value = song }) {
                                            Icon(Icons.Filled.MoreVert, contentDescription = null)
                                        }
                                    }
                                },
                                modifier = Modifier.clickable { playQueue(visibleSongs, index) },
                            )
                        }
                    }

                else ->
                    LazyColumn(contentPadding = PaddingValues(16.dp)) {
                        items(groups) { (name, _) ->
                            ListItem(
                                headlineContent = { Text(name) },
                                modifier = Modifier.clickable { selectedGroup.value = name },
                            )
                        }
                    }
            }
        }

        // This is composed after the Column, so it draws above the list.
        selectedSong.value?.let { song ->
            ScreenContent(
                song,
                { selectedSong.value = null },
                {
                    // The sheet is dismissed before onHide runs.
                    selectedSong.value = null
                    onHide()
                },
            )
        }

        infoSong.value?.let { song ->
            MainScaffold(song) { infoSong.value = null }
        }
    }
}
