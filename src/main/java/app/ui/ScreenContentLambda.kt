/*
 * Builds the screen content for several callers in one class of three-argument functions. The
 * integer kind picks which branch runs, and the captured value is that branch's input. Kinds 1 to
 * 5 treat b as a composer and c as an int of change bits. They emit text, rows, columns and
 * buttons, or call composer.V() when the bit check fails. Kind 0 calls d() on the captured object.
 * Every branch returns Unit, and a captured value of the wrong type makes its cast throw
 * ClassCastException.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import app.actions.AppTheme
import app.actions.Branding
import app.actions.ExternalLinkAction
import app.download.CallbackAdapter
import app.data.IntStringPair
import app.data.SmartPlaylistEntity
import com.google.protobuf.B0_2
import L.I2_2
import L.L_2
import L.b0_2
import O.r_2
import h0.u_2
import m3.x_2
import org.schabi.newpipe.extractor.services.youtube.d_2
import y.Q_2
import y.T_2
import y.t_2
import y.w_2

/** Several content lambdas merged into one class; [kind] selects the one that runs. */
class `ScreenContentLambda`(val captured: Any?, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override operator fun invoke(a: Any?, b: Any?, c: Any?): Any? {
        // empty is compared by identity with the value read back from composer.P() in kinds 1 and
        // 4, to decide whether a new click handler has to be built.
        val empty = O.l_2.a
        // modifier is the starting value passed into the layout calls below; kinds 2 and 5 never
        // use it.
        val modifier = a0.n_2.a

        // Any kind outside 0 to 5, negatives included, reaches else, which invokes the captured
        // IntStringPair with a cast to Throwable; a non-Throwable a makes that cast throw.
        return when (kind) {
            // Kind 0 ignores a, b and c.
            0 -> {
                (captured as D6.j).d()
                Unit
            }

            1 -> {
                a as w_2
                val composer = b as r_2
                val changed = c as Int
                // The check gets the low bit of changed and whether bits 0x11 differ from 16:
                // changed = 16 passes false as the second argument, changed = 17 passes true. When
                // the call returns false the whole layout is skipped and composer.V() runs
                // instead.
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // Row: logo next to the title column
                    val rowAlignment = a0.b_2.A
                    val rowPolicy = Q_2.a(y.j.a, rowAlignment, composer, 48)
                    val rowHash = composer.S.hashCode()
                    val rowLocals = composer.l()
                    val rowModifier = a0.a_2.d(composer, modifier)
                    val nodeFactory = y0.i_2.b
                    // Each node starts with e0, then k(nodeFactory) when composer.R is true, else
                    // o0. After that the measure policy, locals, hash and modifier setters are
                    // applied in this order, before any child is emitted.
                    composer.e0()
                    if (composer.R) {
                        composer.k(nodeFactory)
                    } else {
                        composer.o0()
                    }
                    val setMeasurePolicy = y0.i_2.e
                    O.b_2.v(composer, setMeasurePolicy, rowPolicy)
                    val setLocals = y0.i_2.d
                    O.b_2.v(composer, setLocals, rowLocals)
                    val setHash = y0.i_2.f
                    // The hash is written only when composer.R is true or the value read back
                    // differs from rowHash, so an unchanged hash causes no write.
                    if (composer.R || composer.P() != rowHash) {
                        d_2.m(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = y0.i_2.c
                    O.b_2.v(composer, setModifier, rowModifier)
                    Branding.AppLogo(
                        q0.c_2.k(androidx.compose.foundation.layout.c_2.i(modifier, 72f), D.e_2.b(18f)),
                        composer,
                        0
                    )
                    // The same 14f feeds both the column modifier call and the spacer after the
                    // row, so changing it moves both gaps together.
                    val spacing = 14f
                    val columnModifier = androidx.compose.foundation.layout.a_2.l(modifier, spacing, 0f, 0f, 0f, 14)
                    // Column: title, version and tagline
                    val columnPolicy = t_2.a(y.j.c, a0.b_2.C, composer, 0)
                    val columnHash = composer.S.hashCode()
                    val columnLocals = composer.l()
                    val columnMaterialized = a0.a_2.d(composer, columnModifier)
                    composer.e0()
                    if (composer.R) {
                        composer.k(nodeFactory)
                    } else {
                        composer.o0()
                    }
                    O.b_2.v(composer, setMeasurePolicy, columnPolicy)
                    O.b_2.v(composer, setLocals, columnLocals)
                    if (composer.R || composer.P() != columnHash) {
                        d_2.m(columnHash, composer, columnHash, setHash)
                    }
                    O.b_2.v(composer, setModifier, columnMaterialized)
                    // The title keeps the headline style but overrides its size with B0_2.J(24).
                    I2_2.b(
                        "Lumenfield Music", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, H0.J.a(AppTheme.headlineStyle, 0L, B0_2.J(24), null, null, 0L, 0L, null, null, 16777213),
                        composer, 6, 0, 65534
                    )
                    val versionSize = B0_2.J(12)
                    val colorSchemeLocal = L_2.a
                    // The version line and the tagline both take color o from the color scheme
                    // local at alpha 0.6f and size B0_2.J(12), so they look alike beneath the
                    // title.
                    I2_2.b(
                        "Version 1.6.1 (14)", null, u_2.b((composer.j(colorSchemeLocal) as L.J).o, 0.6f), versionSize,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058
                    )
                    val taglineSize = B0_2.J(12)
                    I2_2.b(
                        "by Lumenfield · Building Digital Bridges", null,
                        u_2.b((composer.j(colorSchemeLocal) as L.J).o, 0.6f), taglineSize, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058
                    )
                    // These two p(true) calls pair with the two e0 node sequences opened above,
                    // column first and then row. The spacer and the button that follow sit outside
                    // the row.
                    composer.p(true)
                    composer.p(true)
                    y.c_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, spacing))
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val context = captured as Context
                    // The support handler is rebuilt only when composer.h(context) returns true or
                    // the value read back is empty. Otherwise the earlier ExternalLinkAction is
                    // reused and cast to () -> Unit.
                    val contextChanged = composer.h(context)
                    var onSupport = composer.P()
                    if (contextChanged || onSupport === empty) {
                        onSupport = ExternalLinkAction(context, 0)
                        composer.l0(onSupport)
                    }
                    AppTheme.ActionButton(
                        "♥  Support the creator", fillWidth, false, onSupport as () -> Unit, composer, 54, 4
                    )
                } else {
                    composer.V()
                }
                Unit
            }

            2 -> {
                a as T_2
                val composer = b as r_2
                val changed = c as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // Shows the captured string with every optional text argument left at its
                    // default.
                    I2_2.b(
                        captured as String, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131070
                    )
                } else {
                    composer.V()
                }
                Unit
            }

            3 -> {
                a as w_2
                val composer = b as r_2
                val changed = c as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // Row: icon next to the playlist name and its rule mode
                    val rowAlignment = a0.b_2.A
                    val rowPolicy = Q_2.a(y.j.a, rowAlignment, composer, 48)
                    val rowHash = composer.S.hashCode()
                    val rowLocals = composer.l()
                    val rowModifier = a0.a_2.d(composer, modifier)
                    val nodeFactory = y0.i_2.b
                    composer.e0()
                    if (composer.R) {
                        composer.k(nodeFactory)
                    } else {
                        composer.o0()
                    }
                    val setMeasurePolicy = y0.i_2.e
                    O.b_2.v(composer, setMeasurePolicy, rowPolicy)
                    val setLocals = y0.i_2.d
                    O.b_2.v(composer, setLocals, rowLocals)
                    val setHash = y0.i_2.f
                    if (composer.R || composer.P() != rowHash) {
                        d_2.m(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = y0.i_2.c
                    O.b_2.v(composer, setModifier, rowModifier)
                    // The icon is tinted with color a from the color scheme local. An 8f spacer
                    // separates it from the text column.
                    val icon = x_2.w()
                    val colorSchemeLocal = L_2.a
                    b0_2.a(icon, null, null, (composer.j(colorSchemeLocal) as L.J).a, composer, 48, 4)
                    y.c_2.b(composer, androidx.compose.foundation.layout.c_2.m(8f))
                    val textModifier = T_2.a()
                    // The column is materialized from textModifier, built by T_2.a(), rather than
                    // from modifier as the row above is.
                    val columnPolicy = t_2.a(y.j.c, a0.b_2.C, composer, 0)
                    val columnHash = composer.S.hashCode()
                    val columnLocals = composer.l()
                    val columnMaterialized = a0.a_2.d(composer, textModifier)
                    composer.e0()
                    if (composer.R) {
                        composer.k(nodeFactory)
                    } else {
                        composer.o0()
                    }
                    O.b_2.v(composer, setMeasurePolicy, columnPolicy)
                    O.b_2.v(composer, setLocals, columnLocals)
                    if (composer.R || composer.P() != columnHash) {
                        d_2.m(columnHash, composer, columnHash, setHash)
                    }
                    O.b_2.v(composer, setModifier, columnMaterialized)
                    val item = captured as SmartPlaylistEntity
                    // The name uses weight M0.k_2.t. The rule line below is dimmed to alpha 0.6f
                    // at size 12.
                    I2_2.b(
                        item.name, null, 0L, 0L, null, M0.k_2.t, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 196608, 0, 131038
                    )
                    // matchAll true gives "Match all rules", false gives "Match any rule".
                    val ruleMode = if (item.matchAll) "Match all rules" else "Match any rule"
                    val ruleSize = B0_2.J(12)
                    I2_2.b(
                        ruleMode, null, u_2.b((composer.j(colorSchemeLocal) as L.J).o, 0.6f), ruleSize, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058
                    )
                    // These two p(true) calls pair with the column and row sequences opened above,
                    // in reverse order of opening.
                    composer.p(true)
                    composer.p(true)
                } else {
                    composer.V()
                }
                Unit
            }

            4 -> {
                a as w_2
                val composer = b as r_2
                val changed = c as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val titleWeight = M0.k_2.u
                    // The title uses size 17 and weight M0.k_2.u. The body text below is dimmed to
                    // alpha 0.75f. Spacers of 6f and 12f separate title, body and button.
                    I2_2.b(
                        "Music on this phone", null, 0L, B0_2.J(17), null, titleWeight, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 199686, 0, 131030
                    )
                    y.c_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, 6f))
                    I2_2.b(
                        "Lumenfield can play songs already stored on this phone, not only the ones it downloads. Audio access is how it reads that list. Ringtones, alarms, notifications, call recordings, WhatsApp voice notes and other short clips stay hidden. You can show them and mark any file as music.",
                        null, u_2.b((composer.j(L_2.a) as L.J).o, 0.75f), 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 0, 0, 131066
                    )
                    y.c_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, 12f))
                    val onAllow = captured as () -> Unit
                    val callbackChanged = composer.f(onAllow)
                    var onClick = composer.P()
                    // CallbackAdapter(14, onAllow) is built only when composer.f(onAllow) returns
                    // true or the read-back value is empty. A caller that passes a new lambda
                    // instance on each call therefore gets a new adapter each time.
                    if (callbackChanged || onClick === empty) {
                        onClick = CallbackAdapter(14, onAllow)
                        composer.l0(onClick)
                    }
                    AppTheme.ActionButton("Allow audio access", null, false, onClick as () -> Unit, composer, 6, 6)
                } else {
                    composer.V()
                }
                Unit
            }

            5 -> {
                a as w_2
                val composer = b as r_2
                val changed = c as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // An empty captured list gives "No audio files found"; a non-empty one gives
                    // "Nothing matches".
                    I2_2.b(
                        if ((captured as List<*>).isEmpty()) "No audio files found" else "Nothing matches", null,
                        0L, 0L, null, M0.k_2.u, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        196608, 0, 131038
                    )
                } else {
                    composer.V()
                }
                Unit
            }

            else -> {
                (captured as IntStringPair)(a as Throwable)
                Unit
            }
        }
    }
}
