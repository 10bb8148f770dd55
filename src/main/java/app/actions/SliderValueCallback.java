package app.actions;

import A4.C_2;
import O.g0_2;
import app.lyrics.SoundEngine;
import com.lansafen.music.ui.MainActivity;

/**
 * The float is kept in sliderState as given, while the engine receives it truncated toward zero.
 */
public final class SliderValueCallback implements P4.k_2 {

    public final int kind;

    public final g0_2 sliderState;

    public SliderValueCallback(g0_2 sliderState, int kind) {
        this.kind = kind;
        this.sliderState = sliderState;
    }

    @Override
    public final Object invoke(Object obj) {
        C_2 unit = C_2.a;
        float position = ((Float) obj).floatValue();
        switch (this.kind) {
            case 0:
                int i = MainActivity.initToken;
                this.sliderState.j(position);
                // The cast drops the fraction: 12.9 becomes 12 and -0.7 becomes 0, while NaN
                // becomes 0.
                SoundEngine.setBassStrength((int) position);
                return unit;
            default:
                int i2 = MainActivity.initToken;
                this.sliderState.j(position);
                SoundEngine.setLoudnessMb((int) position);
                return unit;
        }
    }
}
