/*
 * Keeps the DownloadSource of a suspended refreshUrl call. On resume, invokeSuspend records the
 * resumed value, sets the top bit of label and calls refreshUrl again with a null source and this
 * object.
 */
package app.download;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for `SegmentDownloader.refreshUrl`.
public final class LookupContinuation extends ContinuationImpl {
    public DownloadSource L$0;

    public final SegmentDownloader this$0;
    public Object result;
    public int label;

    public LookupContinuation(SegmentDownloader downloader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = downloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshUrl(null, this);
    }
}
