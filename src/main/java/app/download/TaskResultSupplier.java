/*
 * Resolves a task's audio stream through AudioStreamResolver in one of three modes, chosen by step
 * when invoke runs. Only step 1 catches errors. Step 0 lets any exception from the resolver reach
 * the caller, and any other step reads no stream at all.
 */
package app.download;

import app.data.LinkEntity;
import com.lansafen.music.download.DownloadWorker;
import com.lansafen.music.ui.MainActivity;

import kotlin.Result;
import kotlin.jvm.functions.Function0;
import support.CoroutineUtils;
import sync.DownloadScope;

// Supplier keyed by `step`: 0 resolves the task's audio stream, 1 returns the
// resolved URL or null when resolving fails, any other step the task's progress.
public final class TaskResultSupplier implements Function0 {
    public final int step;
    public final LinkEntity task;

    public TaskResultSupplier(LinkEntity task, int step) {
        this.step = step;
        this.task = task;
    }

    @Override
    public Object invoke() {
        LinkEntity t = this.task;
        switch (step) {
            case 0: {
                DownloadScope scope = DownloadWorker.downloadScope;
                AudioStreamResolver resolver = AudioStreamResolver.INSTANCE;
                String url = t.url;
                // Returns the whole resolved stream object, not just its URL.
                return resolver.resolveAudioStream(t.quality, url);
            }
            case 1: {
                Object result;
                // Any Throwable, not only exceptions, is turned into a failure value here, so this
                // step never throws from the resolver.
                try {
                    AudioStreamResolver resolver = AudioStreamResolver.INSTANCE;
                    String url = t.url;
                    result = resolver.resolveAudioStream(t.quality, url).url;
                } catch (Throwable e) {
                    result = CoroutineUtils.createFailure(e);
                }
                // A failure becomes null; on success the URL is returned as it is, so a resolved
                // stream without a URL also gives null.
                return result instanceof Result.Failure ? null : (String) result;
            }
            default: {
                int sans = MainActivity.Sans;
                return t.progress;
            }
        }
    }

    /**
     * The worker argument is not stored, and the step is fixed at 1, the mode that returns null
     * when resolving fails.
     */
    public TaskResultSupplier(DownloadWorker worker, LinkEntity task) {
        this.step = 1;
        this.task = task;
    }
}
