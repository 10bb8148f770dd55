/*
 * Wraps a song, a coroutine scope and two string states into a no-argument action. Its kind picks
 * between launching SongActions.setParts on the IO dispatcher and delegating to
 * PlaylistComponents.launchUpdate with a SettingsLambda over the same two states.
 */
package app.actions;

import androidx.compose.runtime.MutableState;
import app.data.Song;
import app.data.SongActions;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class LaunchAction implements Function0<Unit> {

    public final int kind;

    public final MutableState firstState;

    public final MutableState secondState;

    public final CoroutineScope scope;

    public final Song song;

    /**
     * Parameter order selects the kind: scope first gives kind 0.
     */
    public LaunchAction(CoroutineScope scope, Song song, MutableState firstState, MutableState secondState) {
        this.kind = 0;
        this.scope = scope;
        this.song = song;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    /**
     * States first gives kind 1, which invoke handles in its default branch.
     */
    public LaunchAction(MutableState firstState, MutableState secondState, CoroutineScope scope, Song song) {
        this.kind = 1;
        this.firstState = firstState;
        this.secondState = secondState;
        this.scope = scope;
        this.song = song;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            // Both states are read inside the coroutine body, so setParts sees their values when
            // the coroutine runs, not when invoke was called.
            case 0:
                // Kind 0 saves the part through SongActions.setParts on the captured scope and
                // returns without waiting for it.
                BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (launched, continuation) ->
                        SongActions.INSTANCE.setParts(song, (String) firstState.getValue(), (String) secondState.getValue(), continuation));
                return Unit.INSTANCE;
            default:
                PlaylistComponents.launchUpdate(scope, song, new SettingsLambda(firstState, secondState, 2));
                return Unit.INSTANCE;
        }
    }
}
