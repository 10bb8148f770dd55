package app.actions;

import A4.Unit;
import P4.Function0;
import android.content.Context;
import com.lansafen.music.ui.MainActivity;

/**
 * Opens one of two fixed links. Kind 0 opens the first, and any other kind opens the second.
 */
public final class ExternalLinkAction implements Function0 {
    public final int kind;
    public final Context context;

    public ExternalLinkAction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Context context = this.context;
        switch (this.kind) {
            case 0:
                int i = MainActivity.changeTick;
                PlaylistComponents.openUrl(context, "https://pay.example/donate");
                return unit;
            // Any unknown kind, including a negative one, ends up here and opens the second link.
            default:
                int j = MainActivity.changeTick;
                PlaylistComponents.openUrl(context, "https://vendor.example");
                return unit;
        }
    }
}
