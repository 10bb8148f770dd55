package app.actions;

import A4.C_2;
import O.c0_2;
import app.data.Song;
import s6.A_2;

/**
 * Both constructors take the same four values. Only the parameter order selects the kind, so
 * swapping arguments picks the other action.
 */
public final class LaunchAction implements P4.a_2 {

    public final int kind;

    public final c0_2 firstState;

    public final c0_2 secondState;

    public final A_2 scope;

    public final Song song;

    /**
     * Scope and song come first here, which selects kind 0.
     */
    public LaunchAction(A_2 scope, Song song, c0_2 firstState, c0_2 secondState) {
        this.kind = 0;
        this.scope = scope;
        this.song = song;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    /**
     * States come first here, which selects kind 1.
     */
    public LaunchAction(c0_2 firstState, c0_2 secondState, A_2 scope, Song song) {
        this.kind = 1;
        this.firstState = firstState;
        this.secondState = secondState;
        this.scope = scope;
        this.song = song;
    }

    @Override
    public final Object invoke() {
        C_2 unit = C_2.a;
        int i = this.kind;
        A_2 scope = this.scope;
        Song song = this.song;
        c0_2 mutableState = this.secondState;
        c0_2 mutableState2 = this.firstState;
        switch (i) {
            case 0:
                A6.e_2 dispatcher = s6.M_2.a;
                // Kind 0 starts InsertTrackCoroutine on the captured scope and returns without
                // waiting for it.
                s6.C_2.A(scope, A6.d_2.i, null, new InsertTrackCoroutine(song, mutableState2, mutableState, null), 2);
                return unit;
            default:
                // Kind 1 hands the same states to SettingsLambda with its kind set to 2.
                PlaylistComponents.launchUpdate(scope, song, new SettingsLambda(mutableState2, mutableState, 2));
                return unit;
        }
    }
}
