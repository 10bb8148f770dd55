/*
 * Renders four kinds of composable content through one Function3 object: invoke switches on kind
 * and casts its three untyped arguments, and the constructor's target, state and extra, to the
 * types each branch needs. Kind 0 draws a download task row from a LinkEntity. Kind 1 hands a
 * toggle and a visibility flag to MainActivity.OverlayPanel. Kind 2 draws a row of menu actions,
 * and any other kind draws a clickable menu item whose body is an ItemContent. Every branch gets
 * its click handlers the same way: it reads a value from the composer, compares it by identity
 * with O.l_2.a, and stores a newly built handler through l0 when needed. Vector icons in the menu
 * row are built on first use and kept in static fields.
 */
package app.actions

import android.content.Context
import app.data.LinkEntity
import app.download.LinkButtonAction
import app.download.DeferredAction
import app.download.TaskResultSupplier
import app.player.SleepTimer
import app.ui.ItemContent
import com.lansafen.music.ui.MainActivity

/** Composable content blocks; [kind] selects which one is rendered. */
class ComposeContent(
    val kind: Int,
    val target: Any?,
    val state: Any?,
    val extra: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Any kind other than 0, 1 or 2 falls to menuItem, so kind 7, for example, renders a menu
     * item. p3 is cast to Int for every kind except 1. A null or non-Int p3 there, or any argument
     * of the wrong type, makes the cast throw. The result is the Unit returned by the chosen
     * branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            // Kinds 0 and 2 both take a y.w_2 scope as p1, which neither method reads.
            0 -> taskRow(
                rowScope = p1 as y.w_2,
                composer = p2 as O.r_2,
                changed = p3 as Int,
            )
            // Kind 1 ignores p3 entirely.
            1 -> panelContent(
                animatedScope = p1 as s.i_2,
                composer = p2 as O.r_2,
            )
            2 -> menuRow(
                rowScope = p1 as y.w_2,
                composer = p2 as O.r_2,
                changed = p3 as Int,
            )
            else -> menuItem(
                itemScope = p1 as z.c_2,
                composer = p2 as O.r_2,
                changed = p3 as Int,
            )
        }
    }

    /**
     * Lays out a row holding a text column (title and status line), optional buttons, and, for
     * queued or downloading links, a progress indicator. target must be a LinkEntity and state an
     * s6.A_2. extra must be a Context only for status 2 or 3. Each is cast where first used, so a
     * wrong type throws only when that branch runs.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    private fun taskRow(rowScope: y.w_2, composer: O.r_2, changed: Int): Unit {
        val empty = O.l_2.a
        val modifier = a0.n_2.a
        // The two flags come from changed. With changed = 16 the second flag is false because (16
        // and 0x11) = 16, and the first is 0. With changed = 17 the second is true and the first
        // is 1. When S returns false the body is skipped and only V() runs.
        if (composer.S(changed and 1, (changed and 0x11) != 16)) {
            val verticalAlignment = a0.b_2.A
            val rowPolicy = y.Q_2.a(y.j.a, verticalAlignment, composer, 48)
            val compositeKeyHash = composer.S.hashCode()
            val localMap = composer.l()
            val rowModifier = a0.a_2.d(composer, modifier)
            val nodeFactory = y0.i_2.b
            composer.e0()
            // R picks between k(nodeFactory) and o0() before the policy, local map, key hash and
            // modifier are set. The same sequence is repeated below for the inner column.
            if (composer.R) {
                composer.k(nodeFactory)
            } else {
                composer.o0()
            }
            val setMeasurePolicy = y0.i_2.e
            O.b_2.v(composer, setMeasurePolicy, rowPolicy)
            val setLocalMap = y0.i_2.d
            O.b_2.v(composer, setLocalMap, localMap)
            val setCompositeKeyHash = y0.i_2.f
            // The key hash is passed on only when R is true or the value read by P() differs from
            // it, so an unchanged hash is not set again.
            if (composer.R || composer.P() != compositeKeyHash) {
                org.schabi.newpipe.extractor.services.youtube.d_2.m(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            val setModifier = y0.i_2.c
            O.b_2.v(composer, setModifier, rowModifier)
            // The inner column is built with weightModifier, not with the outer modifier.
            val weightModifier = y.T_2.a()
            val columnPolicy = y.t_2.a(y.j.c, a0.b_2.C, composer, 0)
            val columnKeyHash = composer.S.hashCode()
            val columnLocalMap = composer.l()
            val columnModifier = a0.a_2.d(composer, weightModifier)
            composer.e0()
            if (composer.R) {
                composer.k(nodeFactory)
            } else {
                composer.o0()
            }
            O.b_2.v(composer, setMeasurePolicy, columnPolicy)
            O.b_2.v(composer, setLocalMap, columnLocalMap)
            if (composer.R || composer.P() != columnKeyHash) {
                org.schabi.newpipe.extractor.services.youtube.d_2.m(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
            }
            O.b_2.v(composer, setModifier, columnModifier)
            // link is cast only after the row and column have been opened, so a target that is not
            // a LinkEntity throws partway through the layout.
            val link = target as LinkEntity
            val title = link.title
            // The title falls back to link.name only when link.title is null; a blank but non-null
            // title is shown as is.
            L.I2_2.b(title ?: link.name, null, 0L, 0L, null, M0.k_2.t, null, 0L, null, null, 0L, 2,
                false, 1, 0, null, null, composer, 196608, 3120, 120798)
            val progress = link.progress
            var message = link.message
            // status: 0 queued, 1 downloading, 2 saved, anything else failed
            val status = link.status
            // Worked cases: status 0 with a blank message shows Queued. Status 1 with a blank
            // message and progress 0 shows Finding the audio. Status 1 with progress 0.256 shows
            // Downloading 25%, because toInt truncates 25.6. Status 2 always replaces the message
            // with the bitrate line. Status 5 with a null message shows Failed: unknown error. A
            // non-blank message is kept as is for statuses 0 and 1.
            if (status != 0) {
                if (status != 1) {
                    if (status != 2) {
                        if (message == null) {
                            message = "unknown error"
                        }
                        message = "Failed: $message"
                    } else {
                        message = "Saved \u00b7 ${link.bitrateKbps} kbps"
                    }
                } else if (message.isNullOrBlank()) {
                    if (progress <= 0.0f) {
                        message = "Finding the audio\u2026"
                    } else {
                        message = "Downloading ${(100 * progress).toInt()}%"
                    }
                }
            } else if (message.isNullOrBlank()) {
                message = "Queued"
            }
            val fontSize = com.google.protobuf.B0_2.J(12)
            val color: Long
            // Only status 3 takes the fixed color constant. Other failure statuses, such as 4, get
            // the same color as the non-failed ones. In both branches the a0 call is matched by a
            // p(false).
            if (status == 3) {
                composer.a0(144073289)
                composer.p(false)
                color = h0.N_2.d(4294929259L)
            } else {
                composer.a0(144075266)
                color = h0.u_2.b((composer.j(L.L_2.a) as L.J).o, 0.6f)
                composer.p(false)
            }
            L.I2_2.b(message, null, color, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 2, 0, null, null, composer,
                3072, 3072, 122866)
            composer.p(true)
            val scope = state as s6.A_2
            // Statuses 2 and 3 get the LinkButtonAction button. The other branch opens an empty
            // group, and the p(false) after the if closes whichever group was opened.
            if (status != 3 && status != 2) {
                composer.a0(-1562523404)
            } else {
                composer.a0(-1295880369)
                val scopeChanged = composer.h(scope)
                val context = extra as Context
                // The three flags are joined with or, not ||, so h and f are called for scope,
                // context and link every time, even when an earlier one already reports a change.
                val changedAny = scopeChanged or composer.h(context) or composer.f(link)
                var onAction = composer.P()
                // A new LinkButtonAction is built when scope, context or link changed, or when the read
                // returns `empty`. Otherwise the stored one is reused.
                if (changedAny || onAction === empty) {
                    onAction = LinkButtonAction(scope, context, link)
                    composer.l0(onAction)
                }
                L.m0_2.c(onAction as () -> Unit, null, false, null, null, ComposableSingletons.finishedActionContent, composer, 196608, 30)
            }
            composer.p(false)
            // The remove button is drawn for every status except 1. DeferredAction gets the fixed
            // code 3 with scope and link, and is rebuilt when either is reported changed.
            if (status != 1) {
                composer.a0(-1295875672)
                val changedAny = composer.h(scope) or composer.f(link)
                var onRemove = composer.P()
                if (changedAny || onRemove === empty) {
                    onRemove = DeferredAction(3, scope, link)
                    composer.l0(onRemove)
                }
                L.m0_2.c(onRemove as () -> Unit, null, false, null, null, ComposableSingletons.removeActionContent, composer, 196608, 30)
            } else {
                composer.a0(-1562523404)
            }
            composer.p(false)
            // The earlier p(true) follows the message text and this one follows the buttons,
            // matching the two e0 calls in reverse order.
            composer.p(true)
            // The spacer and progress indicator appear only for statuses 0 and 1.
            if (status != 1 && status != 0) {
                composer.a0(-1298479792)
                composer.p(false)
            } else {
                composer.a0(-1253182406)
                y.c_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, 8f))
                // A determinate indicator needs status 1 and progress above 0. A downloading link
                // at 0 progress, and every queued link, gets the variant called without a
                // supplier. TaskResultSupplier(link, 2) is rebuilt only when link is reported
                // changed, so it reads from the LinkEntity it was built with.
                if (status == 1 && progress > 0.0f) {
                    composer.a0(-1148800433)
                    val linkChanged = composer.f(link)
                    var progressSupplier = composer.P()
                    if (linkChanged || progressSupplier === empty) {
                        progressSupplier = TaskResultSupplier(link, 2)
                        composer.l0(progressSupplier)
                    }
                    L.o1.a(progressSupplier as () -> Float, q0.c_2.k(androidx.compose.foundation.layout.c_2.a, D.e_2.a), 0L, 0L,
                        0, 0.0f, null, composer, 0)
                    composer.p(false)
                } else {
                    composer.a0(-1148796780)
                    L.o1.b(q0.c_2.k(androidx.compose.foundation.layout.c_2.a, D.e_2.a), 0L, 0L, 0, 0.0f, composer,
                        0)
                    composer.p(false)
                }
                composer.p(false)
            }
        } else {
            // In the skipped case nothing is drawn and no handler is created or stored.
            composer.V()
        }
    }

    /**
     * The toggle is built only when the read returns empty, with no change check. It therefore
     * keeps the state and extra objects from its first composition, even if a later instance
     * passes others. visible is read from extra's value on every call and must be a Boolean, or
     * the cast throws.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    private fun panelContent(animatedScope: s.i_2, composer: O.r_2): Unit {
        val empty = O.l_2.a
        var onToggle = composer.P()
        val visibleState = extra as O.c0_2
        if (onToggle === empty) {
            onToggle = StatePairAction(state as O.c0_2, visibleState, 0)
            composer.l0(onToggle)
        }
        val toggle = onToggle as () -> Unit
        val visible = visibleState.value as Boolean
        (target as MainActivity).OverlayPanel(6, composer, toggle, visible)
    }

    /**
     * Draws five MenuAction entries in a fixed order: Queue, Sleep, Equalizer, Lyrics and
     * Playlist. The first four share state, cast to O.h0_2, and differ only in the number 0 to 3
     * passed to IntStateAction. Playlist instead builds a StateAction on extra with 6. Each
     * handler is created only on an empty read and never rebuilt afterwards.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    private fun menuRow(rowScope: y.w_2, composer: O.r_2, changed: Int): Unit {
        val empty = O.l_2.a
        if (composer.S(changed and 1, (changed and 0x11) != 16)) {
            // endOfSong wins over a running timer: when it is true the label is End of song
            // whatever endsAtMillis holds. With endOfSong false and endsAtMillis 0 or negative,
            // the label is Sleep.
            val sleepLabel = if (SleepTimer.endOfSong) "End of song" else if (SleepTimer.endsAtMillis > 0L) "Sleep on" else "Sleep"
            val scrollModifier = g3.g_2.Q(androidx.compose.foundation.layout.c_2.a, g3.g_2.X(composer))
            val rowPolicy = y.Q_2.a(y.j.e, a0.b_2.z, composer, 6)
            val compositeKeyHash = composer.S.hashCode()
            val localMap = composer.l()
            val rowModifier = a0.a_2.d(composer, scrollModifier)
            val nodeFactory = y0.i_2.b
            composer.e0()
            if (composer.R) {
                composer.k(nodeFactory)
            } else {
                composer.o0()
            }
            O.b_2.v(composer, y0.i_2.e, rowPolicy)
            O.b_2.v(composer, y0.i_2.d, localMap)
            val setCompositeKeyHash = y0.i_2.f
            if (composer.R || composer.P() != compositeKeyHash) {
                org.schabi.newpipe.extractor.services.youtube.d_2.m(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            O.b_2.v(composer, y0.i_2.c, rowModifier)
            val queueIcon = q0.c_2.x()
            var onQueue = composer.P()
            val sheetState = state as O.h0_2
            if (onQueue === empty) {
                onQueue = IntStateAction(sheetState, 0)
                composer.l0(onQueue)
            }
            val queueClick = onQueue as () -> Unit
            val activity = target as MainActivity
            activity.MenuAction(queueIcon, "Queue", queueClick, composer, 432)
            var bedtimeIcon = l3.a_2.a_3
            // The icon is built only while the static field is null, then stored in it, so later
            // compositions and other instances skip the path construction.
            if (bedtimeIcon == null) {
                val builder = n0.d_2("Rounded.Bedtime")
                val fill = h0.X_2(h0.u_2.b)
                val nodes = arrayListOf(
                    n0.m_2(11.65f, 3.46f),
                    n0.o_2(0.27f, -0.71f, -0.36f, -1.45f, -1.12f, -1.34f),
                    n0.o_2(-5.52f, 0.8f, -9.47f, 6.07f, -8.34f, 11.88f),
                    n0.o_2(0.78f, 4.02f, 4.09f, 7.21f, 8.14f, 7.87f),
                    n0.o_2(3.74f, 0.61f, 7.16f, -0.87f, 9.32f, -3.44f),
                    n0.o_2(0.48f, -0.57f, 0.19f, -1.48f, -0.55f, -1.62f),
                    n0.j(13.08f, 15.66f, 9.42f, 9.27f, 11.65f, 3.46f),
                    n0.i_2.b,
                )
                n0.d_2.a(builder, nodes, fill)
                bedtimeIcon = builder.b()
                l3.a_2.a_3 = bedtimeIcon
            }
            var onSleep = composer.P()
            if (onSleep === empty) {
                onSleep = IntStateAction(sheetState, 1)
                composer.l0(onSleep)
            }
            activity.MenuAction(bedtimeIcon, sleepLabel, onSleep as () -> Unit, composer, 384)
            var equalizerIcon = m3.x_2.b
            // Same build-once pattern, but here the shape is made with an n0.f_2 path object, and
            // its node list path.a is handed to the builder.
            if (equalizerIcon == null) {
                val builder = n0.d_2("Rounded.GraphicEq")
                val fill = h0.X_2(h0.u_2.b)
                val path = n0.f_2()
                path.h(8.0f, 18.0f)
                path.c(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                path.f(9.0f, 7.0f)
                path.c(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                path.j(-1.0f, 0.45f, -1.0f, 1.0f)
                path.l(10.0f)
                path.c(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.a()
                path.h(12.0f, 22.0f)
                path.c(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                path.f(13.0f, 3.0f)
                path.c(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                path.j(-1.0f, 0.45f, -1.0f, 1.0f)
                path.l(18.0f)
                path.c(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.a()
                path.h(4.0f, 14.0f)
                path.c(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                path.l(-2.0f)
                path.c(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                path.j(-1.0f, 0.45f, -1.0f, 1.0f)
                path.l(2.0f)
                path.c(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.a()
                path.h(16.0f, 18.0f)
                path.c(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                path.f(17.0f, 7.0f)
                path.c(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                path.j(-1.0f, 0.45f, -1.0f, 1.0f)
                path.l(10.0f)
                path.c(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.a()
                path.h(19.0f, 11.0f)
                path.l(2.0f)
                path.c(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.j(1.0f, -0.45f, 1.0f, -1.0f)
                path.l(-2.0f)
                path.c(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                path.j(-1.0f, 0.45f, -1.0f, 1.0f)
                path.a()
                n0.d_2.a(builder, path.a, fill)
                equalizerIcon = builder.b()
                m3.x_2.b = equalizerIcon
            }
            var onEqualizer = composer.P()
            if (onEqualizer === empty) {
                onEqualizer = IntStateAction(sheetState, 2)
                composer.l0(onEqualizer)
            }
            activity.MenuAction(equalizerIcon, "Equalizer", onEqualizer as () -> Unit, composer, 432)
            var lyricsIcon = q0.c_2.h
            // Same build-once pattern, with the result kept in q0.c_2.h.
            if (lyricsIcon == null) {
                val builder = n0.d_2("Rounded.Subtitles")
                val fill = h0.X_2(h0.u_2.b)
                val path = n0.f_2()
                path.h(20.0f, 4.0f)
                path.f(4.0f, 4.0f)
                path.c(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                path.l(12.0f)
                path.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                path.e(16.0f)
                path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                path.f(22.0f, 6.0f)
                path.c(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                path.a()
                path.h(5.0f, 12.0f)
                path.e(2.0f)
                path.c(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                path.j(-0.45f, 1.0f, -1.0f, 1.0f)
                path.f(5.0f, 14.0f)
                path.c(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                path.j(0.45f, -1.0f, 1.0f, -1.0f)
                path.a()
                path.h(13.0f, 18.0f)
                path.f(5.0f, 18.0f)
                path.c(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                path.j(0.45f, -1.0f, 1.0f, -1.0f)
                path.e(8.0f)
                path.c(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                path.j(-0.45f, 1.0f, -1.0f, 1.0f)
                path.a()
                path.h(19.0f, 18.0f)
                path.e(-2.0f)
                path.c(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                path.j(0.45f, -1.0f, 1.0f, -1.0f)
                path.e(2.0f)
                path.c(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                path.j(-0.45f, 1.0f, -1.0f, 1.0f)
                path.a()
                path.h(19.0f, 14.0f)
                path.e(-8.0f)
                path.c(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                path.j(0.45f, -1.0f, 1.0f, -1.0f)
                path.e(8.0f)
                path.c(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                path.j(-0.45f, 1.0f, -1.0f, 1.0f)
                path.a()
                n0.d_2.a(builder, path.a, fill)
                lyricsIcon = builder.b()
                q0.c_2.h = lyricsIcon
            }
            var onLyrics = composer.P()
            if (onLyrics === empty) {
                onLyrics = IntStateAction(sheetState, 3)
                composer.l0(onLyrics)
            }
            activity.MenuAction(lyricsIcon, "Lyrics", onLyrics as () -> Unit, composer, 432)
            var playlistIcon = n3.q_2.c
            // Same build-once pattern, with the result kept in n3.q_2.c.
            if (playlistIcon == null) {
                val builder = n0.d_2("Rounded.PlaylistAdd")
                val fill = h0.X_2(h0.u_2.b)
                val path = n0.f_2()
                path.h(13.0f, 10.0f)
                path.f(3.0f, 10.0f)
                path.c(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                path.j(0.45f, 1.0f, 1.0f, 1.0f)
                path.e(10.0f)
                path.c(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                path.j(-0.45f, -1.0f, -1.0f, -1.0f)
                path.a()
                path.h(13.0f, 6.0f)
                path.f(3.0f, 6.0f)
                path.c(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                path.j(0.45f, 1.0f, 1.0f, 1.0f)
                path.e(10.0f)
                path.c(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                path.j(-0.45f, -1.0f, -1.0f, -1.0f)
                path.a()
                path.h(18.0f, 14.0f)
                path.l(-3.0f)
                path.c(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                path.j(-1.0f, 0.45f, -1.0f, 1.0f)
                path.l(3.0f)
                path.e(-3.0f)
                path.c(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                path.j(0.45f, 1.0f, 1.0f, 1.0f)
                path.e(3.0f)
                path.l(3.0f)
                path.c(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.j(1.0f, -0.45f, 1.0f, -1.0f)
                path.l(-3.0f)
                path.e(3.0f)
                path.c(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                path.j(-0.45f, -1.0f, -1.0f, -1.0f)
                path.e(-3.0f)
                path.a()
                path.h(3.0f, 16.0f)
                path.e(6.0f)
                path.c(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                path.j(-0.45f, -1.0f, -1.0f, -1.0f)
                path.f(3.0f, 14.0f)
                path.c(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                path.j(0.45f, 1.0f, 1.0f, 1.0f)
                path.a()
                n0.d_2.a(builder, path.a, fill)
                playlistIcon = builder.b()
                n3.q_2.c = playlistIcon
            }
            var onPlaylist = composer.P()
            if (onPlaylist === empty) {
                // Unlike the other four handlers, this one works on extra rather than state, so
                // extra must be an O.c0_2 here.
                onPlaylist = StateAction(extra as O.c0_2, 6)
                composer.l0(onPlaylist)
            }
            activity.MenuAction(playlistIcon, "Playlist", onPlaylist as () -> Unit, composer, 432)
            composer.p(true)
        } else {
            composer.V()
        }
    }

    /**
     * target must be a P4.k_2, state an O.c0_2 and extra a List. The list and expandedState go to
     * an ItemContent of kind 6, which forms the clickable item's body.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    private fun menuItem(itemScope: z.c_2, composer: O.r_2, changed: Int): Unit {
        val empty = O.l_2.a
        if (composer.S(changed and 1, (changed and 0x11) != 16)) {
            val onSelect = target as P4.k_2
            val callbackChanged = composer.f(onSelect)
            var onClick = composer.P()
            val expandedState = state as O.c0_2
            // The click handler is rebuilt when onSelect is reported changed, but not when only
            // expandedState changes, so it can keep an older expandedState object.
            if (callbackChanged || onClick === empty) {
                onClick = MenuRemoveLambda(onSelect, expandedState, 0)
                composer.l0(onClick)
            }
            // A new ItemContent is built on every composition and passed through W.h_2.d with a
            // fixed key. The cast of extra to List<*> throws if extra is not a list.
            L.m0_2.f(onClick as () -> Unit, androidx.compose.foundation.layout.a_2.j(a0.n_2.a, 8f, 0.0f, 2), false, null,
                null, null, null, null, null, W.h_2.d(1377839785, ItemContent(6, extra as List<*>, expandedState), composer), composer,
                805306416, 508)
        } else {
            composer.V()
        }
    }
}
