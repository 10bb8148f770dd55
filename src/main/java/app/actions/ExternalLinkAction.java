/*
 * Opens one of two fixed web pages through PlaylistComponents.openUrl using the stored context.
 * Kind 0 opens the donation page, and every other kind opens the vendor page.
 */
package app.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.content.Context;

public final class ExternalLinkAction implements Function0<Unit> {
    public final int kind;
    public final Context context;

    public ExternalLinkAction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                PlaylistComponents.openUrl(context, "https://pay.example/donate");
                return Unit.INSTANCE;
            default:
                PlaylistComponents.openUrl(context, "https://vendor.example");
                return Unit.INSTANCE;
        }
    }
}
