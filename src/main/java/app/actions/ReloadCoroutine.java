package app.actions;

import A4.Unit;
import E4.Continuation;
import F4.CoroutineSingletons;
import G4.SuspendLambda;
import P4.Function2;
import R2.w_2;
import a.CoroutineUtils;
import java.util.ArrayList;
import java.util.List;
import s6.CoroutineScope;

/**
 * Stops work on the controller if there is one, then replaces the queue with the given songs.
 */
public final class ReloadCoroutine extends SuspendLambda implements Function2 {
    public final QueueState owner;
    public final ArrayList items;
    public final List fallbackItems;

    public ReloadCoroutine(QueueState owner, ArrayList items, List fallbackItems, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.items = items;
        this.fallbackItems = fallbackItems;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        ArrayList items = this.items;
        List fallbackItems = this.fallbackItems;
        // Both lists are passed on by reference, so later changes to them are visible here.
        return new ReloadCoroutine(this.owner, items, fallbackItems, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ReloadCoroutine coroutine = (ReloadCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The value from invokeSuspend is dropped, and invoke always returns Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(value);
        QueueState owner = this.owner;
        w_2 future = owner.getController();
        // With no controller, the queue is still replaced.
        if (future != null) {
            future.K(false);
        }
        ArrayList items = this.items;
        // An empty items list falls back to fallbackItems, which is passed on even if it is empty
        // too.
        owner.setQueue(0, items.isEmpty() ? this.fallbackItems : items, true);
        return Unit.INSTANCE;
    }
}
