package app.download;

import android.database.SQLException;

import com.lansafen.music.download.DownloadWorker;

import java.util.ArrayList;

import database.DatabasePool;
import kotlin.jvm.functions.Function0;
import numeric.MathUtils;
import sqlite.SqliteErrors;
import sync.DownloadScope;

// Supplier with two modes keyed by `kind`: 0 caps a worker count by the size of a
// list, 1 reports a timed-out connection acquisition on a database pool.
public final class PoolLimitTask implements Function0 {
    public final int kind;
    public final Object payload;
    public final boolean flag;

    private PoolLimitTask(Object payload, boolean flag, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    // kind 1, connection timeout report; the flag selects reader or writer.
    public PoolLimitTask(DatabasePool pool, boolean busy) {
        this(pool, busy, 1);
    }

    // kind 0, worker count for a list; the flag raises the cap from 4 to 8.
    public PoolLimitTask(ArrayList override, boolean debug) {
        this(override, debug, 0);
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 1: {
                DatabasePool pool = (DatabasePool) this.payload;
                String which = this.flag ? "reader" : "writer";
                StringBuilder sb = new StringBuilder();
                sb.append("Timed out attempting to acquire a " + which + " connection.");
                // The writer pool is dumped before the reader pool, whichever kind timed out.
                sb.append("\n\nWriter pool:" + '\n');
                pool.writers.dump(sb);
                sb.append("Reader pool:" + '\n');
                pool.readers.dump(sb);
                String message = sb.toString();
                try {
                    // The SQLException reaches the caller, which then has no connection. If the
                    // call returns normally, throw null raises a NullPointerException instead.
                    SqliteErrors.throwSqliteException(5, message);
                    throw null;
                } catch (SQLException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            default: {
                ArrayList override = (ArrayList) this.payload;
                DownloadScope scope = DownloadWorker.downloadScope;
                RetryThrottle instance = RetryThrottle.INSTANCE;
                int total = override.size();
                int max = this.flag ? 8 : 4;
                // The cap is at least 1 even for an empty list. With 10 entries and the flag off,
                // it is 4.
                int cap = MathUtils.coerceIn(total, 1, max);
                int lim = instance.getConcurrencyLimit().get();
                // A limit of 0 or less counts as 1, so a limit of 0 always yields 1.
                return Math.min(cap, lim >= 1 ? lim : 1);
            }
        }
    }
}
