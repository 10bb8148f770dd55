/*
 * Asks a DownloadWorker to resolve the stream for one task. Step 0 returns the whole resolved
 * stream, and any other step returns only its URL. Each invoke resolves again, so nothing is
 * cached here. Unlike TaskResultSupplier's step 1, any exception from resolveStream reaches the
 * caller.
 */
package app.download;

import app.data.LinkEntity;
import com.lansafen.music.download.DownloadWorker;

import kotlin.jvm.functions.Function0;
import sync.DownloadScope;

// Supplier keyed by `step`: 0 returns the worker's resolved stream for the task,
// any other step only its URL.
public final class WorkerStepSupplier implements Function0 {
    public final int step;
    public final DownloadWorker worker;
    public final LinkEntity task;

    public WorkerStepSupplier(DownloadWorker worker, LinkEntity task, int step) {
        this.step = step;
        this.worker = worker;
        this.task = task;
    }

    @Override
    public Object invoke() {
        LinkEntity t = this.task;
        DownloadWorker w = this.worker;
        switch (step) {
            case 0: {
                DownloadScope scope = DownloadWorker.downloadScope;
                return w.resolveStream(t);
            }
            default: {
                DownloadScope scope = DownloadWorker.downloadScope;
                // The URL is read straight from the result, so a null stream from resolveStream
                // would throw NullPointerException here.
                return w.resolveStream(t).url;
            }
        }
    }
}
