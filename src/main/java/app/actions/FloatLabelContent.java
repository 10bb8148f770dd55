/*
 * Formats the stored speed with PlaylistComponents.formatSpeed and passes it as the text to I2_2.b
 * when composer.S allows it; otherwise it calls composer.V.
 */
package app.actions;

import A4.C_2;
import L.I2_2;
import O.r_2;
import com.lansafen.music.ui.MainActivity;

public final class FloatLabelContent implements P4.n_2 {

    public final float speed;

    public FloatLabelContent(float speed) {
        this.speed = speed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composer = (r_2) obj;
        int changed = ((Integer) obj2).intValue();
        int i = MainActivity.initToken;
        // With changed = 2 the second argument is false; with 3 it is true.
        if (composer.S(changed & 1, (changed & 3) != 2)) {
            I2_2.b(PlaylistComponents.formatSpeed(this.speed), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        } else {
            composer.V();
        }
        return C_2.a;
    }
}
