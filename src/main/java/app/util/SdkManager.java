/*
 * Owns the pool that the SDK's network requests run on: init creates it and release shuts it down.
 * While there is no pool, requests fail at once.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkManager {

    public static final SdkManager INSTANCE = new SdkManager();

    public ExecutorService pool;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (pool == null) {
            pool = Executors.newFixedThreadPool(4);
        }
    }

    public synchronized void release() {
        if (pool != null) {
            pool.shutdown();
            pool = null;
        }
    }

    public synchronized ExecutorService getPool() {
        return pool;
    }
}
