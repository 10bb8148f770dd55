package app.actions;

import java.util.List;

public final class ThrottledLambda implements P4.a_2 {
    public final P4.o_2 action;
    public final List left;
    public final List right;
    public final long delayMillis;
    public final O.i0_2 lastRun;

    public ThrottledLambda(P4.o_2 action, List left, List right, long delayMillis, O.i0_2 lastRun) {
        this.action = action;
        this.left = left;
        this.right = right;
        this.delayMillis = delayMillis;
        this.lastRun = lastRun;
    }

    @Override
    public final Object invoke() {
        long now = System.currentTimeMillis();
        O.i0_2 state = lastRun;
        // Runs the action at most once every 700 ms
        if (now - state.i() >= 700) {
            state.j(now);
            // delayMillis only shifts the value passed on. For example, now 10000 with a delay of
            // 250 passes 10250.
            Long total = (long)now + delayMillis;
            action.invoke(left, right, total);
        }
        return A4.C_2.a;
    }
}
