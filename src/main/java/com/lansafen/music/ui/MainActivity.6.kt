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

}
