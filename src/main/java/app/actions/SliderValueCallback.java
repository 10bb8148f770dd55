/*
 * Stores each slider position into the float state and forwards it, truncated toward zero to an
 * int, to SoundEngine: kind 0 sets bass strength and any other kind sets loudness.
 */
package app.actions;

import androidx.compose.runtime.MutableFloatState;
import kotlin.Unit;
import app.lyrics.SoundEngine;

public final class SliderValueCallback implements kotlin.jvm.functions.Function1<Object, Unit> {

    public final int kind;

    public final MutableFloatState sliderState;

    public SliderValueCallback(MutableFloatState sliderState, int kind) {
        this.kind = kind;
        this.sliderState = sliderState;
    }

    @Override
    public final Unit invoke(Object obj) {
        float position = ((Float) obj).floatValue();
        switch (this.kind) {
            case 0:
                this.sliderState.setFloatValue(position);
                // The cast drops the fraction, so 12.7 gives 12 and -3.9 gives -3, while the state
                // keeps the exact float.
                SoundEngine.INSTANCE.setBassStrength((int) position);
                return Unit.INSTANCE;
            default:
                this.sliderState.setFloatValue(position);
                SoundEngine.INSTANCE.setLoudnessMb((int) position);
                return Unit.INSTANCE;
        }
    }
}
