/*
 * Builds a scrollable options panel for one song. The instance is itself the composable lambda, so
 * callers invoke it to render. Most field text and the rating live in state objects owned by the
 * caller; this code only reads and writes them, so their values outlive the panel. Each button
 * reads the current state and launches a SongActions call on the given scope. Snooze, hide,
 * unsnooze and play-next also close the panel through onDismiss, while the save buttons leave it
 * open. Tags are the only state kept here, remembered per song and loaded on first composition.
 */
package app.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.Song
import app.data.SongActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Rating, snooze, metadata edits, tags, part range and an always-play-next picker for one song.
 */
internal class PlaybackOptionsContent(
    private val scope: CoroutineScope,
    private val song: Song,
    private val library: List<Song>,
    private val rating: MutableIntState,
    private val onDismiss: () -> Unit,
    private val title: MutableState<String>,
    private val primaryArtist: MutableState<String>,
    private val secondaryArtists: MutableState<String>,
    private val partStart: MutableState<String>,
    private val partEnd: MutableState<String>,
    private val nextQuery: MutableState<String>,
    private val startText: MutableState<String>,
    private val stopText: MutableState<String>,
) : @Composable () -> Unit {

    /**
     * Calling the instance runs this body; the opt-in lets it use Material3 APIs marked
     * experimental without compiler errors.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        // The 420dp cap plus vertical scroll keeps the many fields inside a bounded area; the
        // remembered scroll state keeps the position across recompositions.
        Column(
            modifier = Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("Rating", fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                // Exactly one chip is highlighted when the rating is 1 to 5. A rating such as 0
                // highlights none. The shared rating is set before the launch, so the chip updates
                // at once whatever setRating later does.
                for (stars in 1..5) {
                    FilterChip(
                        selected = rating.intValue == stars,
                        onClick = {
                            rating.intValue = stars
                            scope.launch { SongActions.setRating(song, stars) }
                        },
                        label = { Text(stars.toString()) },
                    )
                }
            }

            Text("Snooze", fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                // Durations are whole days as Long, so "1 month" passes 30L rather than a calendar
                // month.
                listOf("1 day" to 1L, "1 week" to 7L, "1 month" to 30L).forEach { (label, days) ->
                    TextButton(onClick = {
                        scope.launch { SongActions.snooze(song, days) }
                        onDismiss()
                    }) { Text(label) }
                }
                // Like the snooze buttons, Hide and Unsnooze call onDismiss without waiting
                // for the launched action.
                TextButton(onClick = {
                    scope.launch { SongActions.hide(song) }
                    onDismiss()
                }) { Text("Hide") }
                TextButton(onClick = {
                    scope.launch { SongActions.unsnooze(song) }
                    onDismiss()
                }) { Text("Unsnooze") }
            }

            // Typing only changes the caller's title state; nothing reaches SongActions until Save
            // title sends the value current at the click.
            OutlinedTextField(title.value, onValueChange = { title.value = it }, label = { Text("Media title") }, singleLine = true)
            TextButton(onClick = { scope.launch { SongActions.setTitle(song, title.value) } }) { Text("Save title") }
            OutlinedTextField(primaryArtist.value, onValueChange = { primaryArtist.value = it }, label = { Text("Primary artist") }, singleLine = true)
            // Both artist fields are sent together by one Save artists click, so editing either
            // one and saving writes both.
            OutlinedTextField(secondaryArtists.value, onValueChange = { secondaryArtists.value = it }, label = { Text("Secondary artists / album") }, singleLine = true)
            TextButton(onClick = {
                scope.launch { SongActions.setArtists(song, primaryArtist.value, secondaryArtists.value) }
            }) { Text("Save artists") }

            Text("Tags", fontWeight = FontWeight.Bold)
            // Keyed on song, so a different song starts with an empty list and empty field instead
            // of showing the previous song's tags.
            val tags = remember(song) { mutableStateOf(emptyList<String>()) }
            val tagText = remember(song) { mutableStateOf("") }
            // Reloads tags whenever song changes. Until the call returns the list stays empty and
            // the tag line below is not shown.
            LaunchedEffect(song) { tags.value = SongActions.tags(song) }
            if (tags.value.isNotEmpty()) Text(tags.value.joinToString(", "))
            OutlinedTextField(tagText.value, onValueChange = { tagText.value = it }, label = { Text("Add a tag") }, singleLine = true)
            // A blank tag saves nothing; the field is cleared once the save is launched.
            TextButton(onClick = {
                if (tagText.value.isNotBlank()) {
                    // The job is given the tagText state object itself, not a copied string, along
                    // with the song.
                    val job = SaveTextJob(song, tagText)
                    // Runs on the IO dispatcher. Once job.run returns, the list is re-read from
                    // SongActions.tags so the shown tags include the saved one.
                    scope.launch(Dispatchers.IO) { job.run(); tags.value = SongActions.tags(song) }
                    tagText.value = ""
                }
            }) { Text("Save tag") }

            Text("Play only these parts", fontWeight = FontWeight.Bold)
            // Both part fields hold raw text; nothing here parses them as numbers.
            OutlinedTextField(partStart.value, onValueChange = { partStart.value = it }, label = { Text("Time (seconds) override") }, singleLine = true)
            OutlinedTextField(partEnd.value, onValueChange = { partEnd.value = it }, label = { Text("Autoplay next (seconds)") }, singleLine = true)
            // A LaunchAction built from the scope, the song and the two part states serves
            // directly as the click handler.
            TextButton(onClick = LaunchAction(scope, song, partStart, partEnd)) { Text("Save parts") }
            // Clearing calls clearParts only; partStart and partEnd keep their text, so the fields
            // may still show the old values.
            TextButton(onClick = { scope.launch { SongActions.clearParts(song) } }) { Text("Clear parts") }

            // Where the song opens and pauses, saved in its track_meta row.
            OutlinedTextField(startText.value, onValueChange = { startText.value = it }, label = { Text("Start at m:ss") }, singleLine = true)
            OutlinedTextField(stopText.value, onValueChange = { stopText.value = it }, label = { Text("Stop at m:ss") }, singleLine = true)
            // This LaunchAction takes the two text states first and then scope and song, unlike
            // the parts button above.
            TextButton(onClick = LaunchAction(startText, stopText, scope, song)) { Text("Save start / stop") }

            Text("Always play this next", fontWeight = FontWeight.Bold)
            OutlinedTextField(nextQuery.value, onValueChange = { nextQuery.value = it }, label = { Text("Search (queue/library)") }, singleLine = true)
            // Up to six other songs whose title or artist matches a non-blank query
            library
                .filter {
                    // A blank query rejects every item, so no results show. Matching ignores case:
                    // query "bea" matches a title "Beat It". The song itself is excluded by id,
                    // and take(6) keeps the first six matches in library order.
                    nextQuery.value.isNotBlank() && it.id != song.id &&
                        (it.title.contains(nextQuery.value, true) || it.artist.contains(nextQuery.value, true))
                }
                .take(6)
                .forEach { item ->
                    Text(
                        item.title,
                        modifier = Modifier.fillMaxWidth().clickable {
                            // onDismiss runs right after the launch and does not wait for
                            // setPlayNext to finish or succeed.
                            scope.launch { SongActions.setPlayNext(song, item) }
                            // The panel closes on any tapped result, so only one play-next choice
                            // is made per opening.
                            onDismiss()
                        }.padding(vertical = 6.dp),
                    )
                }
        }
    }
}
