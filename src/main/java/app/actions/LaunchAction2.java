/*
 * Hands one of three job objects to s6.C_2.A together with the captured scope and context: kind 0
 * gives a RescanJob, kind 1 a ClearCacheJob, any other kind a RestoreJob.
 */
package app.actions;

import android.content.Context;

import com.lansafen.music.ui.MainActivity;

public final class LaunchAction2 implements P4.a_2 {
    public final int kind;
    public final s6.A_2 scope;
    public final Context context;

    public LaunchAction2(s6.A_2 scope, Context context, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        A4.C_2 unit = A4.C_2.a;
        s6.A_2 scope = this.scope;
        Context context = this.context;
        switch (this.kind) {
            case 0: {
                int unused = MainActivity.instanceCount;
                // invoke returns unit right after the hand-off and does not report the job's
                // outcome to its caller.
                s6.C_2.A(scope, null, null, new RescanJob(context, null), 3);
                return unit;
            }
            case 1: {
                int unused = MainActivity.instanceCount;
                s6.C_2.A(scope, null, null, new ClearCacheJob(context, null), 3);
                return unit;
            }
            default: {
                int unused = MainActivity.instanceCount;
                // Kinds other than 0 and 1, negatives included, take this branch.
                s6.C_2.A(scope, null, null, new RestoreJob(context, null), 3);
                return unit;
            }
        }
    }
}
