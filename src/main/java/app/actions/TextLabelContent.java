/*
 * Passes one fixed piece of content chosen by kind: twenty-five branches pass a hard-coded string
 * to I2_2.b, and five pass an icon from a static getter to b0_2.a. Each branch first checks
 * composer.S and calls composer.V instead when S returns false. The composer and change mask come
 * from invoke's two arguments, and kind is the only field.
 */
package app.actions;

import A4.C_2;
import L.I2_2;
import L.b0_2;
import O.r_2;
import com.google.protobuf.B0_2;
import g3.g_2;
import l3.a_2;
import m3.x_2;

public final class TextLabelContent implements P4.n_2 {

    // Selects which label or icon this lambda renders
    public final int kind;

    /**
     * Kinds 0 to 28 have their own branch; any other value, negative ones included, falls to the
     * default text.
     */
    public TextLabelContent(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composer = (r_2) obj;
        // Throws ClassCastException if the second argument is not an Integer, and
        // NullPointerException if it is null.
        int changed = ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                // The check's first argument is bit 0 of changed, and its second is false only
                // when the low two bits are exactly 2: changed = 2 gives (0, false), 3 gives (1,
                // true), 0 gives (0, true) and 6 gives (0, false).
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    // Only this icon branch passes a third argument, built from a0.n_2.a and 36,
                    // so its last argument is 8 rather than the 12 used by the other icon branches
                    // and its flag argument is 432 instead of 48. No description string is given.
                    b0_2.a(a_2.d0(), null, androidx.compose.foundation.layout.c_2.i(a0.n_2.a, 36), 0L, composer, 432, 8);
                } else {
                    // When S returns false, V is called and nothing is passed to b0_2.a for this
                    // invocation.
                    composer.V();
                }
                // Every branch returns C_2.a whether or not S allowed the call.
                return C_2.a;
            case 1:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    // The plain text branches all share flag 6 and last argument 131070, leaving
                    // every optional parameter null or zero, so changing a string alone needs no
                    // other edit.
                    I2_2.b("Custom", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 2:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Open-source licenses", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 3:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    // Kind 3 is the only text branch that also fills the second and fourth
                    // arguments: a modifier from g_2.i0 and g_2.X(composer), and B0_2.J(13). Its
                    // last argument 131060 is 131070 minus 10, which clears bits 1 and 3, the same
                    // positions as those two arguments, and its flag 3078 is 6 plus 3072. The text
                    // is a single literal with \n breaks and bullet characters, passed as one
                    // argument.
                    I2_2.b("Lumenbeat uses these open-source projects:\n\n\u2022 yt-dlp — The Unlicense\n\u2022 youtubedl-android (user-one / user-two) — GPL-3.0\n\u2022 FFmpeg — LGPL-2.1+/GPL\n\u2022 Python (bundled by youtubedl-android) — PSF License\n\u2022 AndroidX Media3 / ExoPlayer — Apache-2.0\n\u2022 Jetpack Compose, Room, WorkManager, Palette, Core — Apache-2.0\n\u2022 Kotlin & kotlinx.coroutines — Apache-2.0\n\u2022 jaudiotagger — LGPL-2.1\n\u2022 Material Symbols / Icons — Apache-2.0\n\nFull license texts are available at the respective project websites.",
                            g_2.i0(a0.n_2.a, g_2.X(composer)), 0L, B0_2.J(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131060);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 4:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    // Icon branches pass the icon first and a description second; kinds 4, 14 and
                    // 27 share flags 48 and 12 and differ only in the getter and string.
                    b0_2.a(x_2.w(), "Play", null, 0L, composer, 48, 12);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 5:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Add a tag", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 6:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    // The m:ss in kinds 6, 7 and 23 is part of the literal text; no time value is
                    // formatted here.
                    I2_2.b("Start at m:ss", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 7:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Stop at m:ss", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 8:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    // Kinds 8, 16 and 17 are separate branches whose argument lists are identical
                    // apart from the string.
                    I2_2.b("Play next", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 9:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    // Kinds 9 and 10 differ only in their text.
                    I2_2.b("Part start", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 10:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Part end", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 11:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Find a song", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 12:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Appears in", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 13:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Already in your library", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 14:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    b0_2.a(q0.c_2.x(), "Queue", null, 0L, composer, 48, 12);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 15:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    // Kind 15 uses the same a_2.d0() icon as kind 0 but passes null for both the
                    // description and the modifier, so it takes the plain 48 and 12.
                    b0_2.a(a_2.d0(), null, null, 0L, composer, 48, 12);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 16:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Add to queue", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 17:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Add to playlist", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 18:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Edit tags", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 19:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    // Kinds 19 and 26 pass the words OR and AND as plain text; no logic in this
                    // class depends on them.
                    I2_2.b("OR", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 20:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Field", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 21:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    // The operator names in this string are display text only; this class does not
                    // parse or check them.
                    I2_2.b("Op: gte, lte, eq, contains", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 22:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Value", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 23:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Start every song at m:ss", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 24:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Smart playlist", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 25:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Name", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 26:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("AND", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 27:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    // Kind 27 takes its icon from B0_2.H(), from the same B0_2 class whose J(13)
                    // feeds the kind 3 text branch.
                    b0_2.a(B0_2.H(), "Rescan", null, 0L, composer, 48, 12);
                } else {
                    composer.V();
                }
                return C_2.a;
            case 28:
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("Song tools", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
            default:
                // Kind values outside 0 to 28 reach this branch, so an unexpected kind still
                // passes this text rather than throwing.
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    I2_2.b("This is music", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.V();
                }
                return C_2.a;
        }
    }
}
