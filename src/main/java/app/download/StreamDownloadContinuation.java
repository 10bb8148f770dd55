/*
 * Keeps the state of a suspended downloadSingleStream call: the HTTP Call, its response, several
 * Closeables, the input and file output streams and a byte[] buffer, with int, long and boolean
 * values beside them. These fields let the copy go on after a suspension with the same streams and
 * buffer. invokeSuspend records the resumed value, sets the top bit of label and re-enters the
 * method.
 */
package app.download;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import net.HttpResponse;
import okhttp3.Call;

// Continuation state for `SegmentDownloader.downloadSingleStream`.
public final class StreamDownloadContinuation extends ContinuationImpl {
    public Function0 L$0;
    public Function3 L$1;
    public Call L$2;
    public HttpResponse L$3;
    public Closeable L$4;
    public Closeable L$5;
    public InputStream L$6;
    public Closeable L$7;
    public FileOutputStream L$8;
    public byte[] L$9;
    public boolean Z$0;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public long J$0;
    public long J$1;

    public final SegmentDownloader this$0;
    public Object result;
    public int label;

    public StreamDownloadContinuation(SegmentDownloader downloader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = downloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The method is entered again with null and false arguments and this object as its
        // continuation.
        return this.this$0.downloadSingleStream(null, null, false, null, null, this);
    }
}
