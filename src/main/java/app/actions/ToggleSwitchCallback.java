package app.actions;

import A4.C_2;
import O.c0_2;
import O.h0_2;
import app.lyrics.SoundEngine;
import com.lansafen.music.ui.MainActivity;

/**
 * Kind 0 toggles the smooth setting. Any other kind toggles the equalizer.
 */
public final class ToggleSwitchCallback implements P4.k_2 {

    public final int kind;

    public final h0_2 counter;

    public final c0_2 state;

    public ToggleSwitchCallback(c0_2 state, h0_2 counter, int kind) {
        this.kind = kind;
        this.state = state;
        this.counter = counter;
    }

    @Override
    public final Object invoke(Object obj) {
        C_2 unit = C_2.a;
        boolean enabled = ((Boolean) obj).booleanValue();
        switch (this.kind) {
            case 0:
                int i = MainActivity.initToken;
                // The stored state changes before the engine call. If the engine throws, the
                // switch already shows the new value but the counter is not bumped.
                this.state.setValue(Boolean.valueOf(enabled));
                SoundEngine.setSmoothEnabled(enabled);
                // Incremented on every invocation, even when the value is unchanged.
                this.counter.j(this.counter.i() + 1);
                return unit;
            default:
                int i2 = MainActivity.initToken;
                this.state.setValue(Boolean.valueOf(enabled));
                SoundEngine.setEqEnabled(enabled);
                this.counter.j(this.counter.i() + 1);
                return unit;
        }
    }
}
