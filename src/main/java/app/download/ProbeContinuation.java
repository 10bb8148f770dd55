/*
 * Keeps the state of a suspended downloadWithRetries call, among it an Iterator and an
 * IOException, so the retry loop can go on after resuming. invokeSuspend records the resumed
 * value, sets the top bit of label and calls downloadWithRetries again with null arguments and
 * this object.
 */
package app.download;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

// Continuation state for `SegmentDownloader.downloadWithRetries`.
public final class ProbeContinuation extends ContinuationImpl {
    public DownloadSource L$0;
    public File L$1;
    public Function0 L$2;
    public Function3 L$3;
    public Iterator L$4;
    public IOException L$5;
    public boolean Z$0;
    public int label;

    public final SegmentDownloader this$0;
    public Object result;

    public ProbeContinuation(SegmentDownloader downloader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = downloader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Integer.MIN_VALUE is the same single top bit as 0x80000000 in the other continuations.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.downloadWithRetries(null, null, null, null, this);
    }
}
