package app.actions

import android.content.Context
import android.net.Uri
import app.data.LinkEntity
import app.data.Song
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The finished link's button: Play a saved song (status 2), Retry a failed download (status 3). */
class LinkButtonAction(private val scope: CoroutineScope, private val context: Context, private val link: LinkEntity) : () -> Unit {
    override fun invoke() {
        val saved = link.mediaUri
        if (link.status == 2 && saved != null) {
            val song = Song(Uri.parse(saved), link.title ?: link.url, link.artist.orEmpty(), "", 0L, 0L)
            (context as MainActivity).playQueue(listOf(song), 0)
        } else {
            scope.launch { RetryLinkCoroutine(context, link) }
        }
    }
}
