/*
 * Keeps the locals of a suspended downloadParallel call, grouped by type in the fields below, so
 * the method can go on from where it stopped. On resume, invokeSuspend stores the resumed value in
 * result, sets the top bit of label and calls downloadParallel again with null, zero and false
 * arguments and this object as its continuation.
 */
package app.download;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

// Continuation state for `SegmentDownloader.downloadParallel`.
public final class FetchRangeContinuation extends ContinuationImpl {
    public DownloadSource L$0;
    public File L$1;
    public Function0 L$2;
    public Function3 L$3;
    public Object L$4;
    public AtomicLong L$5;
    public boolean Z$0;
    public int I$0;
    public long J$0;
    public long J$1;

    /**
     * Downloader whose downloadParallel is entered again on resume; it is fixed in the
     * constructor.
     */
    public final SegmentDownloader this$0;
    public Object result;
    public int label;

    public FetchRangeContinuation(SegmentDownloader downloader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = downloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit is set with OR, so the lower bits of label are kept as they were.
        this.label |= 0x80000000;
        return this.this$0.downloadParallel(null, null, 0L, 0L, null, null, false, this);
    }
}
