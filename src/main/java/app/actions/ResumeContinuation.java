/*
 * Keeps what QueueState.connect needs to resume: the last result, the label and the owner. On
 * resumption it re-enters connect on that owner with itself as the continuation.
 */
package app.actions;

import G4.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final QueueState owner;

    public ResumeContinuation(QueueState owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the continuation as resumed before re-entering the suspend function.
        label |= Integer.MIN_VALUE;
        return owner.connect(null, this);
    }
}
