/*
 * Renders one row of a reorderable list together with a dismiss state. It decides whether this
 * row's index is the player's current one and wraps that in a ConfirmDismissLambda. It then builds
 * a density-based threshold and a dismiss state from them. The row body comes from
 * ReorderableRowLambda, which receives the drag flag and an elevation of 12f while dragging and 0f
 * otherwise. Values read from composer.P() are reused unless an input changed or the value is
 * O.l_2.a, in which case a new one is built and handed to composer.l0.
 */
package app.actions

import androidx.compose.runtime.MutableState
import com.lansafen.music.ui.MainActivity

class ReorderableItemContent(
    val index: Int,
    val activity: MainActivity,
    val expandedState: MutableState<Any?>,
    val songState: MutableState<Any?>,
    val playbackState: o0.a_2,
    val queueState: MutableState<Any?>,
    val itemData: SongItem,
    val listState: R2.w_2,
) : Function4<l7.o_2, Boolean, O.r_2, Int, Unit> {
    override fun invoke(scope: l7.o_2, isDragging: Boolean, composer: O.r_2, changed: Int) {
        var dirty = changed
        // Bits 2 and 4 record composer.f(scope) only when changed leaves them unset. Bits 16 and
        // 32 do the same for isDragging below.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.f(scope)) 4 else 2
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.g(isDragging)) 32 else 16
        }
        // 0x93 masks bits 1, 2, 16 and 128. With changed = 0, the four results are 18, 36, 34 and
        // 20, masked to 18, 0, 2 and 16, so none equals 146 and the second argument is true.
        if (composer.S(dirty and 1, (dirty and 0x93) != 146)) {
            val elevation = t.h_2.a(if (isDragging) 12f else 0f, null, "lift", composer, 384, 10)
            // This compares the value of i() on currentIndex with this row's index, and the result
            // decides both the confirm lambda and whether swiping is enabled.
            val isCurrent = (activity.player.currentIndex as O.h0_2).i() == index
            val currentChanged = composer.g(isCurrent)
            val invalid = composer.h(activity) or currentChanged or composer.d(index)
            var confirmChange = composer.P()
            val empty = O.l_2.a
            // The confirm lambda is rebuilt when activity, isCurrent or index changed, so a row
            // that becomes current gets a lambda with the new flag.
            if (invalid || confirmChange === empty) {
                confirmChange = ConfirmDismissLambda(isCurrent, activity, index, expandedState, songState)
                composer.l0(confirmChange)
            }
            val onChange = confirmChange as Function1<*, *>
            val settledState = L.s2_2.Settled
            composer.a0(-1853326336)
            val localDensity = z0.g0_2.f
            val density = composer.j(localDensity) as T0.b_2
            val densityChanged = composer.f(density)
            var threshold = composer.P()
            // The threshold depends only on density, so it is rebuilt only when density changes.
            if (densityChanged || threshold === empty) {
                threshold = L.I1(density, 1)
                composer.l0(threshold)
            }
            val positionalThreshold = threshold as Function1<*, *>
            composer.p(false)
            val restoreDensity = composer.j(localDensity) as T0.b_2
            val inputs = arrayOfNulls<Any>(0)
            val saver = v3.k_2(10, L.N_2.E, E.f_2(restoreDensity, onChange, positionalThreshold))
            val stateChanged = composer.f(settledState) or composer.f(restoreDensity) or composer.f(onChange) or composer.f(positionalThreshold)
            var init = composer.P()
            if (stateChanged || init === empty) {
                init = E.C_2(settledState, restoreDensity, onChange, positionalThreshold, 3)
                composer.l0(init)
            }
            val dismissState = X.j.c(inputs, saver, init as Function0<*>, composer, 0, 4) as L.r2_2
            // The item that is playing right now cannot be swiped away.
            val swipeEnabled = !isCurrent
            // swipeEnabled fills two argument slots, so both are false for the current row.
            L.q2_2.a(
                dismissState, null, swipeEnabled, swipeEnabled, false, W.h_2.d(770212165,
                    ReorderableRowLambda(scope, isDragging, playbackState, activity, elevation, expandedState, queueState, itemData, listState, index, isCurrent), composer), composer, 1572912)
        } else {
            composer.V()
        }
    }
}
