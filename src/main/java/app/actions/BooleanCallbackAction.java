/*
 * Turns a one-argument call carrying a Boolean into a two-argument call on the stored callback,
 * with the stored DeviceTrack as the first argument.
 */
package app.actions;

import app.data.DeviceTrack;

public final class BooleanCallbackAction implements P4.k_2 {
    // Selects which of the merged lambda bodies runs.
    public final int switchId;
    public final P4.n_2 callback;
    public final DeviceTrack holder;

    public BooleanCallbackAction(P4.n_2 callback, DeviceTrack holder, int switchId) {
        this.switchId = switchId;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public Object invoke(Object value) {
        P4.n_2 callback;
        // Case 0 and every other switchId run the same body: value is cast to Boolean, so any
        // other type throws ClassCastException, then callback gets holder and flag and A4.C_2.a is
        // returned.
        switch (this.switchId) {
            case 0: {
                Boolean flag = (Boolean)value;
                callback = this.callback;
                callback.invoke(this.holder, flag);
                return A4.C_2.a;
            }
            default: {
                Boolean flag = (Boolean)value;
                callback = this.callback;
                callback.invoke(this.holder, flag);
                return A4.C_2.a;
            }
        }
    }
}
