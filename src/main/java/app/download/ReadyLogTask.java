/*
 * Suspend lambda with three arguments that writes one line to LogBuffer for a task that is ready.
 * invoke builds a fresh instance, copies the task and both numbers into it and runs invokeSuspend
 * straight away. invokeSuspend then puts the task id, startOffset as the resolve time and
 * endOffset as the wait time into one message.
 */
package app.download;

import app.data.LinkEntity;
import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;
import support.CoroutineUtils;
import text.HashUtil;

// Suspend lambda that logs the resolve and wait times of a ready task.
public final class ReadyLogTask extends SuspendLambda implements Function4 {
    public LinkEntity task;
    public long startOffset;
    public long endOffset;

    /**
     * The step value is passed to SuspendLambda; invoke always passes 4.
     */
    public ReadyLogTask(int step, Continuation continuation) {
        super(step, continuation);
    }

    @Override
    public final Object invoke(Object task, Object startOffset, Object endOffset, Object continuation) {
        // Each call works on a new instance, so this object's own fields are never changed by
        // invoke.
        ReadyLogTask self = new ReadyLogTask(4, (Continuation) continuation);
        self.task = (LinkEntity) task;
        // Both numbers go through Number.longValue, so Integer and Long arguments both work; an
        // argument that is not a Number throws ClassCastException.
        self.startOffset = ((Number) startOffset).longValue();
        self.endOffset = ((Number) endOffset).longValue();
        // The return value of invokeSuspend is dropped, and invoke always returns Unit.
        self.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LinkEntity t = this.task;
        long s = this.startOffset;
        long e = this.endOffset;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // obj goes through throwOnFailure before anything is logged.
        CoroutineUtils.throwOnFailure(obj);
        ArrayDeque<String> recent = LogBuffer.INSTANCE.getRecentLogs();
        // For id 7, startOffset 120 and endOffset 30 the appended parts give "ready id=7
        // resolve=120ms wait=30ms".
        LogBuffer.INSTANCE.log(HashUtil.concat("ready id=", t.id, " resolve=").append(s).append("ms wait=").append(e).append("ms").toString());
        return Unit.INSTANCE;
    }
}
