/*
 * Zero-argument action that reads the Song from a stored DeviceTrack and passes it to a
 * one-argument callback.
 */
package app.actions;

import app.data.DeviceTrack;
import app.data.Song;

public final class InvokeCallbackAction implements P4.a_2 {
    // Selects which of the merged lambda bodies runs.
    public final int switchId;
    public final P4.k_2 callback;
    public final DeviceTrack holder;

    /**
     * switchId only picks a branch; every branch, 0 to 4 and default, does the same work, so any
     * int gives identical behavior.
     */
    public InvokeCallbackAction(P4.k_2 callback, DeviceTrack holder, int switchId) {
        this.switchId = switchId;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        P4.k_2 callback;
        switch (this.switchId) {
            case 0: {
                // holder.song is read each time invoke runs, not when the action is built, so the
                // callback gets whatever song the holder has at that moment; a null holder throws
                // NullPointerException here.
                Song song = this.holder.song;
                callback = this.callback;
                callback.invoke(song);
                // The callback's return value is dropped and A4.C_2.a is returned instead.
                return A4.C_2.a;
            }
            case 1: {
                Song song = this.holder.song;
                callback = this.callback;
                callback.invoke(song);
                return A4.C_2.a;
            }
            case 2: {
                Song song = this.holder.song;
                callback = this.callback;
                callback.invoke(song);
                return A4.C_2.a;
            }
            case 3: {
                Song song = this.holder.song;
                callback = this.callback;
                callback.invoke(song);
                return A4.C_2.a;
            }
            case 4: {
                Song song = this.holder.song;
                callback = this.callback;
                callback.invoke(song);
                return A4.C_2.a;
            }
            default: {
                Song song = this.holder.song;
                callback = this.callback;
                callback.invoke(song);
                return A4.C_2.a;
            }
        }
    }
}
