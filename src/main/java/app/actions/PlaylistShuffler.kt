/*
 * Adds every song in the list to the given playlist in a random order, with one DAO call per song.
 * Each song's position is its index after shuffling, and only the id and artist are kept.
 */
package app.actions

import app.data.PlaylistEntity
import app.data.Song
import app.library.BagSong
import com.lansafen.music.App
import kotlin.random.Random

private suspend fun PlaylistShuffler(list: ArrayList<Pair<String, Song>>, label: PlaylistEntity) {
    val songs = list.map { BagSong(it.first, it.second.artist) }.shuffled(Random)
    // Stores each song at its new shuffled position
    songs.forEachIndexed { index, s ->
        App.instance.database().playlistSongDao().addSong(label.id, s.id, index)
    }
}
