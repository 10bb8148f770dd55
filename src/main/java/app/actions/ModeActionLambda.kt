/*
 * Runs one of several main-screen actions from a single no-argument function object. Each
 * constructor stores its arguments in the four untyped fields and fixes caseIndex, either directly
 * (1, 2 or 3) or from its index parameter. invoke then casts the fields back according to
 * caseIndex, so the constructor used and the index given must match the types that branch expects.
 * Most branches end by launching a job on the stored scope, while case 5 does all its work inline.
 */
package app.actions

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.data.ParkedQueueEntity
import app.data.PlaylistDao
import app.data.PlaylistEntity
import app.data.Song
import app.library.ParkedQueues
import com.lansafen.music.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Click handlers of the main screen; [caseIndex] selects which one runs. */
class ModeActionLambda : () -> Unit {
    /**
     * Values other than 1, 2 and 3 can come only from the two constructors that take index, and
     * any value outside 0 to 5 runs the else branch.
     */
    val caseIndex: Int
    /**
     * Usually a CoroutineScope, but case 5 casts it to Context to show its toast.
     */
    val scope: Any?
    val stateValue: Any?
    val payload: Any?
    val contextOrState: Any?

    constructor(payload: PlaylistDao, stateValue: MutableState<Any?>, contextOrState: MutableState<Any?>, scope: CoroutineScope) {
        this.caseIndex = 1
        this.scope = scope
        this.stateValue = stateValue
        this.payload = payload
        this.contextOrState = contextOrState
    }

    constructor(contextOrState: PromptRequest, stateValue: Context, payload: MainActivity, scope: CoroutineScope) {
        this.caseIndex = 3
        this.payload = payload
        this.scope = scope
        this.contextOrState = contextOrState
        this.stateValue = stateValue
    }

    /**
     * Unlike the last constructor, this one puts context into payload and state into stateValue,
     * which invoke reads back as t1 and p.
     */
    constructor(scope: Any?, context: Context, state: MutableState<Any?>, contextOrState: Any?, index: Int) {
        this.caseIndex = index
        this.scope = scope
        this.payload = context
        this.stateValue = state
        this.contextOrState = contextOrState
    }

    constructor(payload: String, contextOrState: Context, scope: CoroutineScope, stateValue: MutableState<Any?>) {
        this.caseIndex = 2
        this.payload = payload
        this.contextOrState = contextOrState
        this.scope = scope
        this.stateValue = stateValue
    }

    constructor(scope: CoroutineScope, payload: Any?, contextOrState: Any?, stateValue: Any?, index: Int) {
        this.caseIndex = index
        this.scope = scope
        this.payload = payload
        this.contextOrState = contextOrState
        this.stateValue = stateValue
    }

    override fun invoke() {
        // t1 is payload, i is scope, p is stateValue and u is contextOrState, and each branch
        // casts them differently.
        val t1 = this.payload
        val i = this.scope
        val p = this.stateValue
        val u = this.contextOrState
        when (this.caseIndex) {
            0 -> {
                val entity = u as PlaylistEntity
                val state = p as MutableState<Any?>
                val dao = t1 as PlaylistDao
                (i as CoroutineScope).launch { DeletePlaylistCoroutine(dao, entity, state)() }
            }

            1 -> {
                val state = p as MutableState<Any?>
                // A blank name such as "  " skips creation, but the flag in contextOrState is
                // still set to false afterwards.
                if (!(state.value as String).isBlank()) {
                    val dao = t1 as PlaylistDao
                    (i as CoroutineScope).launch { CreatePlaylistCoroutine(dao, state)() }
                }
                (u as MutableState<Any?>).value = false
            }

            2 -> {
                val state = p as MutableState<Any?>
                val mode = t1 as String
                state.value = mode
                val context = u as Context
                // Modes other than "track" and "album" are stored as "off".
                val storedMode = if (mode != "track" && mode != "album") "off" else mode
                // Mode 0 is Context.MODE_PRIVATE, and apply() writes asynchronously. The state and
                // the job keep the raw mode, so "shuffle" is stored as "off" but still passed to
                // ReplayModeJob as "shuffle".
                context.getSharedPreferences("lansafen_playback", 0).edit().putString("replay", storedMode).apply()
                (i as CoroutineScope).launch { ReplayModeJob(context, mode)() }
            }

            3 -> {
                val activity = t1 as MainActivity
                // pendingPrompt is set to null before the download job is launched, so it is
                // cleared whatever the job later does.
                activity.pendingPrompt.value = null
                val request = u as PromptRequest
                val context = p as Context
                (i as CoroutineScope).launch { DownloadAgainCoroutine(activity, request, context)() }
            }

            4 -> {
                val firstState = p as MutableState<Any?>
                val secondState = u as MutableState<Any?>
                val context = t1 as Context
                (i as CoroutineScope).launch { StateRefreshJob(context, firstState, secondState)() }
            }

            5 -> {
                // Restores a parked queue, keeping only the songs that are still on the device.
                val parked = B4.s_2.W0((p as MutableState<Any?>).value as List<*>) as ParkedQueueEntity?
                if (parked != null) {
                    val raw = parked.urisJson
                    // A parse failure becomes an empty list, which leads to the toast below rather
                    // than an exception.
                    val uris = runCatching {
                        ParkedQueues.json.b(raw, M6.d_2(M6.s0_2.a, 0)) as List<*>
                    }.getOrDefault(emptyList<Any?>())
                    val songs = u as List<Song>
                    val list = ArrayList<Song>()
                    // This keeps the parked order, drops URIs with no matching song, and adds a
                    // song twice if its URI is listed twice. Each lookup scans all songs.
                    for (uri in uris as List<String>) {
                        val song = songs.firstOrNull { it.uri.toString() == uri }
                        if (song != null) {
                            list.add(song)
                        }
                    }
                    if (list.isEmpty()) {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(i as Context, "Those songs are no longer on this phone", 0).show()
                    } else {
                        val player = (t1 as MainActivity).player
                        // This clamps the saved position into the surviving list: a queueIndex of
                        // 7 with three songs kept becomes 2, and a negative one becomes 0.
                        player.setQueue(parked.queueIndex.coerceIn(0, list.lastIndex), list, false)
                    }
                }
            }

            else -> {
                // The save runs on the IO dispatcher, while the callback in payload is invoked
                // straight away without waiting for it.
                val current = u as Song
                val previous = p as Song
                (i as CoroutineScope).launch(Dispatchers.IO) { SaveMappingJob(current, previous)() }
                (t1 as Function0<*>).invoke()
            }
        }
    }
}
