/*
 * Keeps the state of a suspended call to the static DownloadWorker.downloadStages: three
 * AtomicIntegers, a callback, a concurrent key set, the current catalog entry and track, an
 * Iterator and a queued download. With these kept, a loop over the iterator can go on after a
 * suspension. invokeSuspend records the resumed value, sets the top bit of label and re-enters
 * downloadStages.
 */
package app.download;

import catalog.CatalogEntry;
import com.lansafen.music.download.DownloadWorker;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import media.MediaTrack;

// Continuation state for the static `DownloadWorker.downloadStages`.
public final class WorkerSetupContinuation extends ContinuationImpl {
    public AtomicInteger L$0;
    public AtomicInteger L$1;
    public Function1 L$2;
    public AtomicInteger L$3;
    public ConcurrentHashMap.KeySetView L$4;
    public CatalogEntry L$5;
    public MediaTrack L$6;
    public Iterator L$7;
    public QueuedDownload L$8;
    public boolean Z$0;
    public int I$0;
    public int I$1;
    public int I$2;
    public long J$0;

    public final DownloadWorker this$0;
    public Object result;
    public int label;

    public WorkerSetupContinuation(DownloadWorker worker, ContinuationImpl completion) {
        super(completion);
        this.this$0 = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // downloadStages is static, so the worker kept in this$0 is passed first, followed by null
        // arguments and this object.
        return DownloadWorker.downloadStages(this.this$0, null, null, null, this);
    }
}
