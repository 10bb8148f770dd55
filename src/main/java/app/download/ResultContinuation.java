/*
 * Keeps the state of a suspended call to the static SegmentDownloader.run: the source, target
 * file, segment plan, two callbacks, two exceptions, and int, long and boolean values.
 * invokeSuspend records the resumed value, sets the top bit of label and re-enters run.
 */
package app.download;

import java.io.File;
import java.io.IOException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Continuation state for the static `SegmentDownloader.run`.
public final class ResultContinuation extends ContinuationImpl {
    public DownloadSource L$0;
    public File L$1;
    public SegmentPlan L$2;
    public Function0 L$3;
    public Function2 L$4;
    public Exception L$5;
    public IOException L$6;
    public boolean Z$0;
    public int I$0;
    public int I$1;
    public long J$0;

    public final SegmentDownloader this$0;
    public Object result;
    public int label;

    public ResultContinuation(SegmentDownloader downloader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = downloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // run is static, so the downloader kept in this$0 is passed as its first argument,
        // followed by null and false arguments.
        return SegmentDownloader.run(this.this$0, null, null, null, null, false, null, this);
    }
}
