/*
 * The single background thread that the event cache runs its database and upload work on, in the
 * order it was queued.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    public static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    public ExecutorService getThreadPool() {
        return POOL;
    }
}
