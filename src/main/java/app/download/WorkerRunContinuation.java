/*
 * Keeps the state of a suspended DownloadWorker.doWork call: a RunLock, a ProgressNotifier, a
 * Serializable, an AtomicInteger and five ints. On resume, invokeSuspend records the resumed
 * value, sets the top bit of label and calls doWork again with only this object.
 */
package app.download;

import com.lansafen.music.download.DownloadWorker;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import notification.ProgressNotifier;
import sync.RunLock;

// Continuation state for `DownloadWorker.doWork`.
public final class WorkerRunContinuation extends ContinuationImpl {
    public RunLock L$0;
    public ProgressNotifier L$1;
    public Serializable L$2;
    public AtomicInteger L$3;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;

    public final DownloadWorker this$0;
    public Object result;
    public int label;

    public WorkerRunContinuation(DownloadWorker worker, ContinuationImpl completion) {
        super(completion);
        this.this$0 = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // doWork takes the continuation as its only argument, so the state it needs after resuming
        // comes from the fields here.
        return this.this$0.doWork(this);
    }
}
