/*
 * Coroutine body holding a MainActivity and a song list. invoke casts its two arguments, asks
 * create for a copy bound to the new completion and runs that copy's invokeSuspend. invokeSuspend
 * hands its input to a.a_2.j0, reads the activity only through getClass and leaves songs unread.
 */
package app.actions;

import com.lansafen.music.ui.MainActivity;
import java.util.List;

public final class ActivityUpdateCoroutine extends G4.j implements P4.n_2 {
    public final MainActivity activity;
    public final List songs;

    public ActivityUpdateCoroutine(MainActivity activity, List songs, E4.d_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public E4.d_2 create(Object value, E4.d_2 completion) {
        return new ActivityUpdateCoroutine(this.activity, this.songs, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        s6.A_2 scopeHolder = (s6.A_2)scope;
        E4.d_2 continuationObj = (E4.d_2)continuation;
        ActivityUpdateCoroutine newContinuation = (ActivityUpdateCoroutine)this.create(scopeHolder, continuationObj);
        A4.C_2 result = A4.C_2.a;
        newContinuation.invokeSuspend(result);
        // Returns A4.C_2.a directly rather than the value invokeSuspend returned.
        return result;
    }

    @Override
    public Object invokeSuspend(Object result) {
        F4.a_2 singleton = F4.a_2.COROUTINE_SUSPENDED;
        a.a_2.j0(result);
        int id = MainActivity.KEY;
        this.activity.getClass();
        return A4.C_2.a;
    }
}
