/*
 * Fills listScope with one entry per song, each drawn by a PlaylistSongRow built from the
 * constructor's values.
 */
package app.actions

import app.data.PlaylistDao
import app.data.PlaylistEntity
import app.data.Song
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

class SongListContent(
    val songs: ArrayList<Song>,
    val activity: MainActivity,
    val playlists: ArrayList<PlaylistEntity>,
    val scope: CoroutineScope,
    val playlistDao: PlaylistDao,
    val playlistEntity: PlaylistEntity,
) : Function1<z.f_2, Unit> {
    override fun invoke(listScope: z.f_2) {
        val labels = MenuLabelFunctions(9)
        val size = songs.size
        val key = A.m0_2(8, labels, songs)
        val contentType = SongListLambda(0, songs)
        val row = PlaylistSongRow(songs, activity, playlists, scope, playlistDao, playlistEntity)
        // The count is songs.size at call time, and the key and content type both derive from that
        // same songs list.
        listScope.b(size, key, contentType, W.c_2(true, -1091073711, row))
    }
}
