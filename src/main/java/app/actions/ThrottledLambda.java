/*
 * Runs a three-argument action only if enough time has passed since the last run stored in
 * lastRun.
 */
package app.actions;

import java.util.List;

public final class ThrottledLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final kotlin.jvm.functions.Function3 action;
    public final List left;
    public final List right;
    public final long delayMillis;
    public final androidx.compose.runtime.MutableLongState lastRun;

    public ThrottledLambda(kotlin.jvm.functions.Function3 action, List left, List right, long delayMillis, androidx.compose.runtime.MutableLongState lastRun) {
        this.action = action;
        this.left = left;
        this.right = right;
        this.delayMillis = delayMillis;
        this.lastRun = lastRun;
    }

    @Override
    public final kotlin.Unit invoke() {
        long now = System.currentTimeMillis();
        // Runs the action at most once every 700 ms
        if (now - lastRun.getLongValue() >= 700) {
            // The timestamp is stored before the action runs, so a call made from inside the
            // action is throttled too.
            lastRun.setLongValue(now);
            // delayMillis only shifts the third argument to now plus the delay. Example: with a
            // last run at 10000, a call at 10500 is skipped and one at 10700 runs.
            Long total = now + delayMillis;
            action.invoke(left, right, total);
        }
        return kotlin.Unit.INSTANCE;
    }
}
