/*
 * Composable body that shows its title through L.I2_2.b, with every other argument left at the
 * values passed here.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;

public final class TitleContent implements P4.n_2 {

    public final int variant;
    public final String title;

    public TitleContent(String title, int variant) {
        this.variant = variant;
        this.title = title;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O.r_2 composer = (O.r_2) obj;
        int changed = (Integer) obj2;
        A4.C_2 unit = A4.C_2.a;
        // All four branches are identical, so any variant, including values past 2, renders the
        // title the same way.
        switch (this.variant) {
            case 0: {
                int defaultImageRes = MainActivity.DEFAULT_ID;
                // Passes bit 0 of changed and whether its low two bits are not 2; for changed 2
                // the second argument is false.
                if (composer.S(1 & changed, (changed & 3) != 2)) {
                    // The title is forwarded unchanged with composer, and the trailing 0x1fffe is
                    // passed as is.
                    L.I2_2.b(this.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 0x1fffe);
                } else {
                    // When the check is false, V is called and no title call is made.
                    composer.V();
                }
                break;
            }
            case 1: {
                int defaultImageRes2 = MainActivity.DEFAULT_ID;
                if (composer.S(1 & changed, (changed & 3) != 2)) {
                    L.I2_2.b(this.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 0x1fffe);
                } else {
                    composer.V();
                }
                break;
            }
            case 2: {
                int defaultImageRes3 = MainActivity.DEFAULT_ID;
                if (composer.S(1 & changed, (changed & 3) != 2)) {
                    L.I2_2.b(this.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 0x1fffe);
                } else {
                    composer.V();
                }
                break;
            }
            default: {
                int defaultImageRes4 = MainActivity.DEFAULT_ID;
                // Any variant above 2 or below 0 takes this path.
                if (composer.S(1 & changed, (changed & 3) != 2)) {
                    L.I2_2.b(this.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 0x1fffe);
                } else {
                    composer.V();
                }
                break;
            }
        }
        return unit;
    }
}
