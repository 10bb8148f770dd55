/*
 * Applies a switch's new boolean to a MutableState and to SoundEngine, through setSmoothEnabled
 * for kind 0 and setEqEnabled for any other kind, then increments a counter state.
 */
package app.actions;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import app.lyrics.SoundEngine;

public final class ToggleSwitchCallback implements kotlin.jvm.functions.Function1<Object, Unit> {

    public final int kind;

    public final MutableIntState counter;

    public final MutableState state;

    public ToggleSwitchCallback(MutableState state, MutableIntState counter, int kind) {
        this.kind = kind;
        this.state = state;
        this.counter = counter;
    }

    @Override
    public final Unit invoke(Object obj) {
        boolean enabled = ((Boolean) obj).booleanValue();
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.valueOf(enabled));
                SoundEngine.INSTANCE.setSmoothEnabled(enabled);
                // The counter rises by one on every call, even when enabled equals the previous
                // value; past Integer.MAX_VALUE the int addition wraps to Integer.MIN_VALUE.
                this.counter.setIntValue(this.counter.getIntValue() + 1);
                return Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.valueOf(enabled));
                SoundEngine.INSTANCE.setEqEnabled(enabled);
                this.counter.setIntValue(this.counter.getIntValue() + 1);
                return Unit.INSTANCE;
        }
    }
}
