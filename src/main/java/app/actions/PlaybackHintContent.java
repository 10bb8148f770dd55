/*
 * Draws one of three pieces that share one O.c0_2 text holder, chosen by kind. Each branch first
 * asks composer.S using the second argument's bits. When S returns false, the branch calls
 * composer.V and draws nothing. Kinds 0 and 1 compare composer.P with O.l_2.a; only on a match do
 * they build a new callback and hand it to composer.l0, and otherwise they reuse the value P
 * returned.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

// Kind 0 renders a text field, kind 1 an icon button, any other kind the hint text.
public final class PlaybackHintContent implements P4.n_2 {
    public final O.c0_2 textState;
    public final int kind;

    public PlaybackHintContent(O.c0_2 textState, int kind) {
        this.kind = kind;
        this.textState = textState;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        O.Y_2 emptyMarker = O.l_2.a;
        O.r_2 composer = (O.r_2) p1;
        // Example: 2 gives S(0, false) and 3 gives S(1, true). Only the low two bits matter.
        int intValue = ((Integer) p2).intValue();
        switch (this.kind) {
            case 0: {
                int marker = MainActivity.MARKER;
                if (composer.S(intValue & 1, (intValue & 3) != 2)) {
                    String text = (String) this.textState.getValue();
                    Object rememberedValue = composer.P();
                    if (rememberedValue == emptyMarker) {
                        // Wraps the same textState and is cast to P4.k_2 as the second argument of
                        // L.d1_2.a.
                        rememberedValue = new StateSetter(this.textState, 1);
                        composer.l0(rememberedValue);
                    }
                    // The text shown is textState's current value at this call; every other
                    // argument is a fixed literal.
                    L.d1_2.a(text, (P4.k_2) rememberedValue, null, false, false, null, null, null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null, composer, 48, 12582912, 0, 8257532);
                } else {
                    composer.V();
                }
                return A4.C_2.a;
            }
            case 1: {
                int marker2 = MainActivity.MARKER;
                if (composer.S(intValue & 1, (intValue & 3) != 2)) {
                    Object rememberedValue2 = composer.P();
                    if (rememberedValue2 == emptyMarker) {
                        // Wraps the same textState and is passed as the first argument of
                        // L.m0_2.f.
                        rememberedValue2 = new StateAction(this.textState, 8);
                        composer.l0(rememberedValue2);
                    }
                    L.m0_2.f((P4.a_2) rememberedValue2, null, false, null, null, null, null, null, null, PlaylistComponents.iconContent, composer, 805306374, 510);
                } else {
                    composer.V();
                }
                return A4.C_2.a;
            }
            default: {
                if (composer.S(intValue & 1, (intValue & 3) != 2)) {
                    String text2 = (String) this.textState.getValue();
                    // Only null is replaced by the fixed hint; any stored string, even a blank
                    // one, is shown as is.
                    L.I2_2.b(text2 == null ? "Blank plays from the beginning. 1:15 skips the first minute and 15 seconds." : text2, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.V();
                }
                return A4.C_2.a;
            }
        }
    }
}
