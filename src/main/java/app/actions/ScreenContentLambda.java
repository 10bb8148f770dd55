/*
 * Captures the arguments of one AppTheme.Panel call and replays them on invoke, passing the
 * composer through along with a change mask derived from the stored one.
 */
package app.actions;

import A4.C_2;
import O.b_2;
import O.r_2;
import W.c_2;
import a0.q_2;
import h0.V_2;

public final class ScreenContentLambda implements P4.n_2 {

    public final c_2 content;

    public final int changed;

    public final int defaults;

    public final q_2 modifier;

    public final V_2 shape;

    public final float value;

    public ScreenContentLambda(q_2 modifier, V_2 shape, float value, c_2 content, int changed, int defaults) {
        this.modifier = modifier;
        this.shape = shape;
        this.value = value;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composer = (r_2) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set before b_2.y, so changed = 0 passes b_2.y(1), while defaults goes on
        // unchanged. The Integer second argument is only null-checked by getClass and otherwise
        // ignored.
        int flags = b_2.y(this.changed | 1);
        q_2 modifier = this.modifier;
        c_2 content = this.content;
        float value = this.value;
        int defaults = this.defaults;
        AppTheme.Panel(modifier, this.shape, value, content, composer, flags, defaults);
        return C_2.a;
    }
}
