package com.lansafen.music.ui

import B4.y_2
import L.I2_2
import L.m0_2
import O.b_2
import O.i0_2
import O.k0_2
import O.r_2
import a0.n_2
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.google.protobuf.B0_2
import d.l_2
import g.h_2
import h0.u_2
import java.util.IdentityHashMap
import player.Palette
import player.PlayerConnection
import player.RemovedItem
import player.ThemeColors
import timer.SleepTimer
import y.j
import y0.i_2

class MainActivity : l_2() {
    @JvmField
    val audioState = PlayerConnection(0)

    @JvmField
    val removalState: k0_2<Any?> = b_2.r(null)

    lateinit var actionHandler: h_2

    @Composable
    fun UpNextList() {
        val controller = audioState.getController() ?: return
        val composer = currentComposer as r_2
        val haptics = composer.j(z0.g0_2.j) as o0.a_2
        // Keys are tracked by object identity, so an item keeps its key across reorders and queue
        // updates. An equal but distinct object gets a new key. Keys start at 1 and are never
        // reused.
        val keys = remember { IdentityHashMap<Any?, Long>() }
        val nextKey = remember { i0_2(1L) }
        val rows = remember { b_2.r<List<Any?>>(y_2.f) }
        val dragging = remember { b_2.r(false) }
        val removed = remember { b_2.r<RemovedItem?>(null) }
        val queue = audioState.queueItemsState.value

        // Rebuild the rows from the player's queue unless a drag is in progress
        b_2.e(queue) {
            // While dragging, the local order is left alone so a queue update cannot undo the
            // drag. A change that arrives mid-drag is not replayed when the drag ends; rows catch
            // up on the next queue change.
            if (!dragging.value) {
                rows.value = queue.map { item ->
                    keys.getOrPut(item) { nextKey.longValue++ } to item
                }
            }
        }

        // Hide the undo bar again after a while
        b_2.e(removed.value) {
            // The effect is keyed on the removed item, so a second removal restarts the four
            // seconds and cancels the earlier wait.
            if (removed.value != null) {
                kotlinx.coroutines.delay(4000)
                removed.value = null
            }
        }

        val listState = z.y_2.a()
        // The index is applied after removal. For [A,B,C] with from 0 and to 2, removeAt gives
        // [B,C], then add gives [B,C,A]. The copy makes a new list instance for the state.
        val onMove: suspend (Int, Int) -> Unit = { from, to ->
            rows.value = rows.value.toMutableList().apply { add(to, removeAt(from)) }
        }

        // Drag-and-drop state of the list, with auto-scroll near its edges
        val contentPadding = y.M_2(0f, 0f, 0f, 0f)
        val scrollThreshold = l7.p_2.a
        val pixelAmountProvider = remember(listState) { l7.E_2(listState, 0) }
        val scrollScope = remember { O.A_2(b_2.l(composer)) }.f
        val pixelAmountState = b_2.u(pixelAmountProvider)
        val durationState = b_2.u(100L)
        val scroller = remember(listState, scrollScope, 100L) {
            l7.U_2(listState, scrollScope) {
                // Speed in pixels per second. With 20 pixels per 100 ms, this gives 20 * 1000 /
                // 100 = 200.
                pixelAmountState.value() * 1000f / durationState.value
            }
        }
        val density = composer.j(z0.g0_2.f) as T0.b_2
        val thresholdPx = density.V(scrollThreshold)
        val dragScope = remember { O.A_2(b_2.l(composer)) }.f
        // The reorder state below is not re-remembered when onMove changes, so it is handed this
        // state instead of the lambda.
        val onMoveState = b_2.u(onMove)
        val layoutDirection = composer.j(z0.g0_2.l) as T0.k_2
        val paddingPx = l7.a_2(
            density.V(androidx.compose.foundation.layout.a_2.f(contentPadding, layoutDirection)),
            density.V(androidx.compose.foundation.layout.a_2.e(contentPadding, layoutDirection)),
            density.V(0f),
            density.V(0f)
        )
        val orientationProvider = remember(listState) { l7.E_2(listState, 1) }
        val orientation = b_2.n(orientationProvider)
        // A change of orientation rebuilds the state. Ordinals other than 0 and 1 throw.
        val reorderState = remember(dragScope, listState, scrollThreshold, contentPadding, scroller, orientation.value) {
            val direction = when ((orientation.value as w.b0_2).ordinal) {
                0 -> l7.F_2.i
                1 -> l7.F_2.p
                else -> throw A4.g_2(0)
            }
            l7.I_2(l7.H_2(listState), dragScope, onMoveState, thresholdPx, paddingPx, scroller, layoutDirection, direction)
        }

        val horizontalPadding = 16f
        val textColor = Palette.text
        I2_2.b(
            "Up next",
            androidx.compose.foundation.layout.a_2.l(n_2.a, horizontalPadding, 8f, horizontalPadding, 0f, 8),
            textColor,
            B0_2.J(18),
            null,
            M0.k_2.v
        )
        I2_2.b(
            "Hold a row, or its handle, and drag. Swipe to remove.",
            androidx.compose.foundation.layout.a_2.i(n_2.a, horizontalPadding, 4f),
            u_2.b(textColor, 0.6f),
            B0_2.J(12)
        )
        g0.h_2.d(androidx.compose.foundation.layout.c_2.f(n_2.a, 0f, 480f, 1), listState) {
            queueRows(this, rows, reorderState, dragging, removed, haptics, controller)
        }
        val removedItem = removed.value
        if (removedItem != null) {
            // Undo bar, laid out as a row
            val rowModifier = androidx.compose.foundation.layout.a_2.i(
                androidx.compose.foundation.layout.c_2.a,
                horizontalPadding,
                4f
            )
            val rowPolicy = y.Q_2.a(j.a, a0.b_2.A)
            val keyHash = composer.S.hashCode()
            val locals = composer.l()
            val materialized = a0.a_2.d(composer, rowModifier)
            composer.e0()
            if (composer.R) {
                composer.k(i_2.b)
            } else {
                composer.o0()
            }
            b_2.v(composer, i_2.e, rowPolicy)
            b_2.v(composer, i_2.d, locals)
            if (composer.R || composer.P() != keyHash) {
                org.schabi.newpipe.extractor.services.youtube.d_2.m(keyHash, composer, keyHash, i_2.f)
            }
            b_2.v(composer, i_2.c, materialized)
            // This falls back to "song" when the item has no title value.
            val name = removedItem.item.t.f?.toString() ?: "song"
            I2_2.b(
                "Removed $name",
                y.T_2.a(),
                textColor,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                2,
                false,
                1
            )
            m0_2.f({
                // Restore first, then clear, so the bar hides only after the item is back.
                restoreRemoved(removedItem)
                removed.value = null
            }) {
                I2_2.b("Undo")
            }
            composer.p(true)
        }
        y.c_2.b(androidx.compose.foundation.layout.c_2.d(n_2.a, 24f))
    }

    @Composable
    fun MainContent() {
        val composer = currentComposer as r_2
        val context = composer.j(AndroidCompositionLocals_androidKt.b) as Context
        val scope = remember { b_2.l(composer) }
        val colors = remember { b_2.r(ThemeColors(Palette.primary, Palette.secondary)) }
        val currentItem = audioState.currentItemState.value as P1.L_2?
        val itemId = currentItem?.f
        // Recolour the theme whenever another item plays
        b_2.e(itemId) {
            // With no artwork colours, the default palette is used. The effect runs again only
            // when the item id changes, including to null.
            colors.value = artworkColors(context) ?: ThemeColors(Palette.primary, Palette.secondary)
        }
        Palette.Theme(colors.value, false) {
            AppContent(context, currentItem)
        }
    }

    @Composable
    fun SleepTimerSheet(onDismiss: () -> Unit) {
        val composer = currentComposer as r_2
        // Sheet content, laid out as a column
        val columnModifier = androidx.compose.foundation.layout.a_2.h(n_2.a, 16f)
        val columnPolicy = y.t_2.a(j.c, a0.b_2.C)
        val keyHash = composer.S.hashCode()
        val locals = composer.l()
        val materialized = a0.a_2.d(composer, columnModifier)
        composer.e0()
        if (composer.R) {
            composer.k(i_2.b)
        } else {
            composer.o0()
        }
        b_2.v(composer, i_2.e, columnPolicy)
        b_2.v(composer, i_2.d, locals)
        if (composer.R || composer.P() != keyHash) {
            org.schabi.newpipe.extractor.services.youtube.d_2.m(keyHash, composer, keyHash, i_2.f)
        }
        b_2.v(composer, i_2.c, materialized)
        val textColor = Palette.text
        I2_2.b("Sleep timer", n_2.a, textColor, B0_2.J(18), null, M0.k_2.v)
        // Stop-after-song is checked first, so a leftover endsAt is not shown while it is set.
        if (SleepTimer.stopAfterSong) {
            I2_2.b("Pauses when this song ends", n_2.a, u_2.b(textColor, 0.7f))
        } else if (SleepTimer.endsAt > 0L) {
            // Truncating division plus one rounds up. For 90 s left, 90000 / 60000 = 1, which
            // becomes 2 min. For exactly 120 s it shows 3.
            val remaining = (SleepTimer.endsAt - System.currentTimeMillis()) / (60 * 1000) + 1
            I2_2.b("Pauses in $remaining min", n_2.a, u_2.b(textColor, 0.7f))
        }
        m0_2.f({
            SleepTimer.stopAfterSong = true
            onDismiss()
        }) {
            I2_2.b("At end of current song")
        }
        for (minutes in listOf(5, 15, 30, 45, 60, 90)) {
            m0_2.f({
                SleepTimer.stopAfterSong = false
                // The Long factor keeps the math out of Int. For 90 minutes this adds 5,400,000
                // ms.
                SleepTimer.endsAt = System.currentTimeMillis() + minutes * 60_000L
                onDismiss()
            }) {
                I2_2.b("$minutes minutes")
            }
        }
        m0_2.f({
            SleepTimer.stopAfterSong = false
            // An endsAt of 0 means no timer, and the countdown line is hidden.
            SleepTimer.endsAt = 0L
            onDismiss()
        }) {
            I2_2.b("Cancel")
        }
        y.c_2.b(androidx.compose.foundation.layout.c_2.d(n_2.a, 24f))
        composer.p(true)
    }
}
