/*
 * Hands a load job to s6.C_2.A on the captured scope: kind 0 gives a LoadStateJob, any other kind
 * first sets the isLoaded holder to TRUE and then gives a ReloadStateJob. Both jobs get the same
 * holder and context.
 */
package app.actions;

import android.content.Context;

import com.lansafen.music.ui.MainActivity;

public final class ToggleLoadAction implements P4.a_2 {
    public final int kind;
    public final s6.A_2 $scope;
    public final O.c0_2 $isLoaded$delegate;
    public final Context $context;

    public ToggleLoadAction(s6.A_2 scope, O.c0_2 isLoaded$delegate, Context context, int kind) {
        this.kind = kind;
        this.$scope = scope;
        this.$isLoaded$delegate = isLoaded$delegate;
        this.$context = context;
    }

    @Override
    public final Object invoke() {
        A4.C_2 unit = A4.C_2.a;
        s6.A_2 scope = this.$scope;
        Context context = this.$context;
        O.c0_2 isLoaded = this.$isLoaded$delegate;
        switch (this.kind) {
            case 0: {
                int unused = MainActivity.instanceCount;
                s6.C_2.A(scope, null, null, new LoadStateJob(null, isLoaded, context), 3);
                return unit;
            }
            default: {
                int unused = MainActivity.instanceCount;
                // The flag is set before the job is handed off, so the holder already reads TRUE
                // when the reload job is created.
                isLoaded.setValue(Boolean.TRUE);
                s6.C_2.A(scope, null, null, new ReloadStateJob(null, isLoaded, context), 3);
                return unit;
            }
        }
    }
}
