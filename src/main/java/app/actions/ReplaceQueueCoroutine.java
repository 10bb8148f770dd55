/*
 * Runs as a coroutine body that resets shuffle and loads a new queue into the shared
 * QueueController. The controller may be absent, in which case only the queue is replaced.
 */
package app.actions;

import androidx.media3.session.MediaController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.CoroutineScope;

/**
 * Turns shuffle off on the controller if there is one, then replaces the queue with the given songs.
 */
public final class ReplaceQueueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QueueController queue;
    public final ArrayList items;
    public final List fallbackItems;

    public ReplaceQueueCoroutine(QueueController queue, ArrayList items, List fallbackItems, Continuation completion) {
        super(2, completion);
        this.queue = queue;
        this.items = items;
        this.fallbackItems = fallbackItems;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // Each run gets a new instance that shares the same queue and lists with this one.
        return new ReplaceQueueCoroutine(this.queue, items, fallbackItems, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body directly on a fresh instance and returns Unit whatever the body returns.
        ReplaceQueueCoroutine coroutine = (ReplaceQueueCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        coroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // If the coroutine was resumed with a failure, this rethrows it before the queue is
        // touched.
        ResultKt.throwOnFailure(value);
        MediaController controller = queue.getController();
        if (controller != null) {
            controller.setShuffleModeEnabled(false);
        }
        // Turning shuffle off first means the new queue plays in list order from the first item.
        // An empty items list falls back to fallbackItems, so three items play as given, while
        // zero items play the fallback.
        queue.setQueue(0, items.isEmpty() ? this.fallbackItems : items, true);
        return Unit.INSTANCE;
    }
}
