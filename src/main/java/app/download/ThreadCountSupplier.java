/*
 * Worker thread count from the priority flag and RetryThrottle's retry limit. For example, high
 * priority with limit 2 gives min(4, 2) = 2; low priority with limit 10 gives 3; a limit of 0 or
 * below is raised to 1, giving 1.
 */
package app.download;

import com.lansafen.music.download.DownloadWorker;

import kotlin.jvm.functions.Function0;
import sync.DownloadScope;

// Thread count: 4 for high priority, else 3, limited by RetryThrottle.retryLimit
// (at least 1) and never above 4.
public final class ThreadCountSupplier implements Function0 {
    public final boolean highPriority;

    public ThreadCountSupplier(boolean highPriority) {
        this.highPriority = highPriority;
    }

    @Override
    public Object invoke() {
        DownloadScope scope = DownloadWorker.downloadScope;
        RetryThrottle instance = RetryThrottle.INSTANCE;
        int base = this.highPriority ? 4 : 3;
        // The limit is read again on each invoke, so a change to it affects the next call.
        int onceLimit = instance.getRetryLimit().get();
        int onceVal = onceLimit >= 1 ? onceLimit : 1;
        int cap = Math.min(base, onceVal);
        return cap <= 4 ? cap : 4;
    }
}
