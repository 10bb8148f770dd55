/*
 * Holds the state that MainActivity.resume keeps across suspensions: two MutableState slots, the
 * last result received and a label. On each resumption it stores the result, sets the label's sign
 * bit and calls resume again with itself.
 */
package app.actions;

import E4.Continuation;
import G4.ContinuationImpl;
import O.MutableState;
import com.lansafen.music.ui.MainActivity;

public final class ActivityResumeContinuation extends ContinuationImpl {
    public MutableState firstState;
    public MutableState secondState;
    public Object result;
    public int label;

    public ActivityResumeContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.resume(null, null, null, this);
    }
}
