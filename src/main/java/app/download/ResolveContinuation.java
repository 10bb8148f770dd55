/*
 * Keeps a Resolver and an AtomicBoolean across a suspension in LibraryLoader.runWithWatchdog. On
 * resume, invokeSuspend records the resumed value, sets the top bit of label and calls
 * runWithWatchdog again with a zero and null arguments and this object.
 */
package app.download;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import resolver.Resolver;

// Continuation state for `LibraryLoader.runWithWatchdog`.
public final class ResolveContinuation extends ContinuationImpl {
    public Resolver L$0;
    public AtomicBoolean L$1;

    public final LibraryLoader this$0;
    public Object result;
    public int label;

    public ResolveContinuation(LibraryLoader loader, ContinuationImpl completion) {
        super(completion);
        this.this$0 = loader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.runWithWatchdog(0L, null, null, null, this);
    }
}
