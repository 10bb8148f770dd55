/*
 * Implements a three-argument callback whose branch is fixed by kind at construction. Kinds 1 to 6
 * pass captions, icons and callbacks to rendering calls through the b argument, cast to r_2. Kind
 * 0 and every other kind take a Throwable first argument instead. The target and state fields
 * carry each branch's inputs and are cast per branch, for example to a String, a MainActivity, a
 * P4.a_2 or a List, so a mismatched pairing throws ClassCastException at the cast. Every branch
 * returns C_2.a.
 */
package app.ui

import A4.C_2
import D6.c_2
import D6.d_2
import E4.i_2
import L.I2_2
import L.J
import L.L_2
import L.b0_2
import O.c0_2
import O.h0_2
import O.l_2
import O.r_2
import P4.o_2
import a0.n_2
import callbacks.ActionLambda
import com.lansafen.music.ui.MainActivity
import com.google.protobuf.B0_2
import h0.X_2
import h0.u_2
import app.cloud.Account
import widgets.Buttons
import widgets.IntStateLambda
import widgets.SheetPages
import widgets.StateLambda
import y.Q_2
import y.T_2
import y.t_2
import y.w_2

class GlassContent(
    val kind: Int,
    val target: Any?,
    val state: Any?,
) : o_2 {

    /**
     * Any kind outside 0 to 6, including negative values, falls through to the final branch.
     */
    override fun invoke(a: Any?, b: Any?, c: Any?): Any = when (kind) {
        // Restores the owner on the lock, then releases it for that owner.
        0 -> {
            val e = a as Throwable
            val t = b as C_2
            val k = c as i_2
            // Kind 0 puts state's i into the shared map d_2.x under target, then calls e on target
            // with that same value.
            d_2.x[target as d_2] =
                (state as c_2).i
            val p2 = target
            p2.e(state.i)
            C_2.a
        }
        // Row with the account icon and a caption.
        1 -> {
            val it = a as w_2
            val r = b as r_2
            val i = c as Int
            // The guard passes bit 0 of i and whether i's bits 0 and 4 differ from exactly bit 4:
            // i = 16 gives 0 and false, and i = 17 gives 1 and true. Kinds 2, 4, 5 and 6 use the
            // same test, and when it returns false only r.V() runs.
            if (r.S(i and 1, (i and 0x11) != 16)) {
                val row = androidx.compose.foundation.layout.a_2.i(n_2.a, 12, 7)
                val s = Q_2.a(y.j.a, a0.b_2.A, r, 48)
                val hh = java.lang.Long.hashCode(r.S)
                val pc = r.l()
                val c0 = a0.a_2.d(r, row)
                val factory = y0.i_2.b
                r.e0()
                if (r.R) r.k(factory) else r.o0()
                O.b_2.v(r, y0.i_2.e, s)
                O.b_2.v(r, y0.i_2.d, pc)
                val setHash = y0.i_2.f
                // d_2.m runs only when r.R is true or r.P() returns something other than the
                // current hash hh, so an equal value skips it.
                if (r.R || r.P() != hh) {
                    org.schabi.newpipe.extractor.services.youtube.d_2.m(hh, r, hh, setHash)
                }
                O.b_2.v(r, y0.i_2.c, c0)
                val icon: n0.e_2
                // A non-null Account in the state's value takes the icon from n3.q_2.G(); a null
                // value takes the built path icon.
                if (((state as c0_2).value as Account?) != null) {
                    icon = n3.q_2.G()
                } else {
                    // Built once and cached.
                    var cached = R4.a_2.i
                    // The path icon is built only while R4.a_2.i is null and is then stored there,
                    // so later calls reuse the same object.
                    if (cached == null) {
                        val builder = n0.d_2("Rounded.AccountCircle")
                        val fill = X_2(u_2.b)
                        val path = n0.f_2()
                        path.h(12.0f, 2.0f)
                        path.b(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.j(4.48f, 10.0f, 10.0f, 10.0f)
                        path.j(10.0f, -4.48f, 10.0f, -10.0f)
                        path.i(17.52f, 2.0f, 12.0f, 2.0f)
                        path.a()
                        path.h(12.0f, 6.0f)
                        path.c(1.93f, 0.0f, 3.5f, 1.57f, 3.5f, 3.5f)
                        path.i(13.93f, 13.0f, 12.0f, 13.0f)
                        path.j(-3.5f, -1.57f, -3.5f, -3.5f)
                        path.i(10.07f, 6.0f, 12.0f, 6.0f)
                        path.a()
                        path.h(12.0f, 20.0f)
                        path.c(-2.03f, 0.0f, -4.43f, -0.82f, -6.14f, -2.88f)
                        path.b(7.55f, 15.8f, 9.68f, 15.0f, 12.0f, 15.0f)
                        path.j(4.45f, 0.8f, 6.14f, 2.12f)
                        path.b(16.43f, 19.18f, 14.03f, 20.0f, 12.0f, 20.0f)
                        path.a()
                        n0.d_2.a(builder, path.a, fill)
                        cached = builder.b()
                        R4.a_2.i = cached
                    }
                    icon = cached
                }
                b0_2.a(
                    icon,
                    null,
                    androidx.compose.foundation.layout.c_2.i(n_2.a, 18),
                    (r.j(L_2.a) as J).a,
                    r,
                    432,
                    0,
                )
                y.c_2.b(r, androidx.compose.foundation.layout.c_2.m(6))
                val size = B0_2.J(12)
                I2_2.b(
                    target as String, null, 0L, size, null, M0.k_2.t, null, 0L, null, null, 0L, 0, false, 1, 0,
                    null, null, r, 199680, 3072, 122838,
                )
                r.p(true)
            } else {
                r.V()
            }
            C_2.a
        }
        // Title with a dimmed subtitle.
        2 -> {
            val it = a as w_2
            val r = b as r_2
            val i = c as Int
            if (r.S(1 and i, (i and 0x11) != 16)) {
                val weight = M0.k_2.u
                val size = B0_2.J(17)
                I2_2.b(
                    target as String, null, 0L, size, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, r, 199680, 0, 131030,
                )
                y.c_2.b(r, androidx.compose.foundation.layout.c_2.d(n_2.a, 4))
                // The subtitle colour comes from u_2.b applied to the o field of the J read
                // through r.j(L_2.a) with 0.7f; kind 5 uses the same source with 0.65f.
                val j = u_2.b((r.j(L_2.a) as J).o, 0.7f)
                I2_2.b(
                    state as String, null, j, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, r, 0, 0, 131066,
                )
            } else {
                r.V()
            }
            C_2.a
        }
        // Dropdown menu content.
        3 -> {
            val it = a as w_2
            val r = b as r_2
            var i = c as Int
            // When neither bit 1 nor bit 2 of i is set, one of them is added based on r.f(it): 4
            // if it returns true and 2 otherwise, so i = 0 becomes 4 or 2.
            if ((6 and i) == 0) {
                i = i or (if (r.f(it)) 4 else 2)
            }
            // This guard masks bits 0, 1 and 4 and compares the result with 18: i = 18 gives 0 and
            // false, and i = 19 gives 1 and true.
            if (r.S(1 and i, (i and 0x13) != 18)) {
                var s = r.P()
                // A new StateLambda over state is created and passed to r.l0 only when r.P()
                // returns l_2.a. Any other returned object is used as is, with no check on whether
                // state has changed.
                if (s === l_2.a) {
                    s = StateLambda(state as c0_2, 12)
                    r.l0(s)
                }
                (target as W.c_2).invoke(it, s, r, (i and 0xe) or 0x30)
            } else {
                r.V()
            }
            C_2.a
        }
        // Bottom sheet page chosen by the page state.
        4 -> {
            val it = a as w_2
            val r = b as r_2
            val i = c as Int
            if (r.S(i and 1, (i and 0x11) != 16)) {
                val page = state as h0_2
                val activity = target as MainActivity
                // A page.i() value of 1, 2 or 3 goes to MainActivity's own pages, and any other
                // value, including 0, goes to SheetPages.DefaultSheetPage with the activity's
                // sheetModel. Each branch places its call between r.a0, which gets that branch's
                // own constant, and r.p(false).
                when (page.i()) {
                    1 -> {
                        r.a0(2098062041)
                        activity.SheetMainPage(0, r)
                        r.p(false)
                    }
                    2 -> {
                        r.a0(2098063141)
                        var s = r.P()
                        // As in kind 3, the IntStateLambda over page is created only when r.P()
                        // returns l_2.a. Otherwise, whatever r.P() returned is cast to P4.a_2.
                        if (s === l_2.a) {
                            s = IntStateLambda(page, 4)
                            r.l0(s)
                        }
                        activity.SheetSubPage(s as P4.a_2, r, 6)
                        r.p(false)
                    }
                    3 -> {
                        r.a0(2098064598)
                        activity.SheetDetailPage(0, r)
                        r.p(false)
                    }
                    else -> {
                        r.a0(2098065696)
                        SheetPages.DefaultSheetPage(activity.sheetModel, r, 0)
                        r.p(false)
                    }
                }
            } else {
                r.V()
            }
            C_2.a
        }
        // Resume prompt: clickable text column and a resume button.
        5 -> {
            val it = a as w_2
            val r = b as r_2
            val i = c as Int
            if (r.S(i and 1, (i and 0x11) != 16)) {
                val measurePolicy = Q_2.a(y.j.a, a0.b_2.A, r, 48)
                val hh = java.lang.Long.hashCode(r.S)
                val pc = r.l()
                val modifier = a0.a_2.d(r, n_2.a)
                val factory = y0.i_2.b
                // Kind 5 calls r.e0 twice, here and again for the clickable column. The first
                // r.p(true) follows the two texts, so the Resume button comes after it and before
                // the second r.p(true).
                r.e0()
                if (r.R) r.k(factory) else r.o0()
                val setPolicy = y0.i_2.e
                O.b_2.v(r, setPolicy, measurePolicy)
                val setLocals = y0.i_2.d
                O.b_2.v(r, setLocals, pc)
                val setHash = y0.i_2.f
                if (r.R || r.P() != hh) {
                    org.schabi.newpipe.extractor.services.youtube.d_2.m(hh, r, hh, setHash)
                }
                val setModifier = y0.i_2.c
                O.b_2.v(r, setModifier, modifier)
                val q = T_2.a()
                val onResume = target as P4.a_2
                val changed = r.f(onResume)
                var onClick = r.P()
                // The click wrapper is rebuilt when r.f(onResume) returns true or r.P() returns
                // l_2.a. The same check is repeated for the button. Both ActionLambda instances
                // wrap the same onResume, one built with 11 and the other with 12.
                if (changed || onClick === l_2.a) {
                    onClick = ActionLambda(11, onResume)
                    r.l0(onClick)
                }
                val clicked = androidx.compose.foundation.a_2.e(q, false, null, onClick as P4.a_2, 7)
                val colMeasure = t_2.a(y.j.c, a0.b_2.C, r, 0)
                val hh2 = java.lang.Long.hashCode(r.S)
                val pc2 = r.l()
                val measure = a0.a_2.d(r, clicked)
                r.e0()
                if (r.R) r.k(factory) else r.o0()
                O.b_2.v(r, setPolicy, colMeasure)
                O.b_2.v(r, setLocals, pc2)
                if (r.R || r.P() != hh2) {
                    org.schabi.newpipe.extractor.services.youtube.d_2.m(hh2, r, hh2, setHash)
                }
                O.b_2.v(r, setModifier, measure)
                I2_2.b(
                    "Continue where you left off", null, 0L, 0L, null, M0.k_2.u, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, r, 196614, 0, 131038,
                )
                val size = B0_2.J(12)
                val color = u_2.b((r.j(L_2.a) as J).o, 0.65f)
                I2_2.b(
                    state as String, null, color, size, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, r, 3072, 0, 131058,
                )
                r.p(true)
                val changed2 = r.f(onResume)
                var onButton = r.P()
                if (changed2 || onButton === l_2.a) {
                    onButton = ActionLambda(12, onResume)
                    r.l0(onButton)
                }
                Buttons.ActionButton("Resume", null, false, onButton as P4.a_2, r, 6, 6)
                r.p(true)
            } else {
                r.V()
            }
            C_2.a
        }
        // Text button label for the excluded items.
        6 -> {
            // Unlike kinds 1 to 5, this branch casts the first argument to T_2 rather than w_2.
            val t = a as T_2
            val r = b as r_2
            val i = c as Int
            if (r.S(i and 1, (i and 0x11) != 16)) {
                // When the Boolean in state's value is true, the fixed text is used. When it is
                // false, the caption counts target, so a three-element list yields Hidden from
                // library (3).
                I2_2.b(
                    if ((state as c0_2).value as Boolean) "Hide excluded"
                    else "Hidden from library (" + (target as List<*>).size + ")",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, r, 0, 0, 131070,
                )
            } else {
                r.V()
            }
            C_2.a
        }
        // Hands an undelivered element to its handler.
        else -> {
            val e = a as Throwable
            val k = c as i_2
            // The final branch passes target, state and the i_2 from c to y6.b_2.a; b is never
            // cast here.
            y6.b_2.a(target as P4.k_2, state, k)
            C_2.a
        }
    }
}
