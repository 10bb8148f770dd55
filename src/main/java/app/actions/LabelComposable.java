/*
 * Renders an integer as a text label through L.I2_2.b, with kind choosing the format: kind 0
 * appends " kbps", kind 1 shows the bare number, and any other kind appends "m". Every branch
 * emits the text only when composer.S accepts the flags, and otherwise calls composer.V.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class LabelComposable implements P4.n_2 {
    public final int kind;
    public final int $value;

    public LabelComposable(int value, int kind) {
        this.kind = kind;
        this.$value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        A4.C_2 unit = A4.C_2.a;
        int value = this.$value;
        switch (this.kind) {
            case 0: {
                O.r_2 composer = (O.r_2) obj;
                int flags = (Integer) obj2;
                int unused = MainActivity.instanceCount;
                // composer.S gets the lowest bit of flags and whether its low two bits differ from
                // 2; for flags 2 the second argument is false. The incoming Integer must be
                // non-null, as it is unboxed.
                if (composer.S(1 & flags, (flags & 3) != 2)) {
                    // Value 320 gives "320 kbps".
                    L.I2_2.b(value + " kbps", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, composer, 0, 0, 131070);
                } else {
                    composer.V();
                }
                return unit;
            }
            case 1: {
                O.r_2 composer = (O.r_2) obj;
                int flags = (Integer) obj2;
                if (composer.S(1 & flags, (flags & 3) != 2)) {
                    L.I2_2.b(String.valueOf(value), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 0, 0, 131070);
                } else {
                    composer.V();
                }
                return unit;
            }
            default: {
                O.r_2 composer = (O.r_2) obj;
                int flags = (Integer) obj2;
                if (composer.S(1 & flags, (flags & 3) != 2)) {
                    // Value 45 gives "45m".
                    L.I2_2.b(value + "m", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, composer, 0, 0, 131070);
                } else {
                    composer.V();
                }
                return unit;
            }
        }
    }
}
