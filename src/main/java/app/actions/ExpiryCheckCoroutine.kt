/*
 * Passes a LinkAndPlaylistQuery for the link's id, along with the link DAO's database, to
 * R4.a_2.N.
 */
package app.actions

import app.data.LinkEntity
import app.data.LinkAndPlaylistQuery
import com.lansafen.music.App

suspend fun ExpiryCheckCoroutine(source: LinkEntity) {
    val db = App.instance.db()
    val dao = db.linkDao()
    val action = LinkAndPlaylistQuery(source.id, 0)
    R4.a_2.N(action, dao.database, false, true)
}
