/*
 * Keeps a Function1 and a PermitGate across a suspension in SegmentDownloader.withLock.
 * invokeSuspend records the resumed value, sets the top bit of label and calls withLock again with
 * a null block and this object.
 */
package app.download;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import sync.PermitGate;

// Continuation state for `SegmentDownloader.withLock`.
public final class ScanContinuation extends ContinuationImpl {
    public Function1 L$0;
    public PermitGate L$1;

    public final SegmentDownloader this$0;
    public Object result;
    public int label;

    public ScanContinuation(SegmentDownloader downloader, ContinuationImpl completion) {
        super(completion);
        this.this$0 = downloader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.withLock(null, this);
    }
}
