/*
 * When disposed with kind 0, clears LyricsState.current. Any other kind returns from dispose
 * without doing anything.
 */
package app.actions;

import F3.LyricsState;
import O.DisposableEffectResult;

public final class DisposableHandle implements DisposableEffectResult {
    public final int kind;

    public DisposableHandle(int kind) {
        this.kind = kind;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                LyricsState.current = null;
                return;
            default:
        }
    }

    private final void reset() {
    }
}
