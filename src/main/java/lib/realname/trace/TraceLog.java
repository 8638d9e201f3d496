/*
 * Traces of the real-name screen, kept in the same event cache as LogUtil's events.
 */
package lib.realname.trace;

import analytics.LogUtil;
import app.cache.EventCacheManager;

public class TraceLog {

    public static void traceInit() {
        LogUtil.log("realname_show");
    }

    public static void resetLog() {
        LogUtil.reset();
    }

    public static void flushLog() {
        EventCacheManager.getInstance().uploadCachedEvents();
    }
}
