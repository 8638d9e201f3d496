/*
 * Shared set-up for the tests: the SDK's process-wide state cleared before each test, a stand-in
 * server on a loopback port that the SDK is pointed at, and the SDK's background work drained after
 * each test so that none of it reaches the next one.
 */
package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import analytics.AbTest;
import app.cache.EventCacheManager;
import app.cache.EventDao;
import app.executor.ThreadPoolManager;
import app.util.SdkManager;
import callback.CallbackHolder;
import lifecycle.ActivityLifecycleTracker;
import network.request.HttpRequest;
import realname.api.UserInfo;
import sdk.account.AccountManager;
import sdk.realname.manager.RealNameManager;
import server.RealNameServer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

public abstract class SdkTestSupport {

    public RealNameServer server;

    @Before
    public void clearState() {
        RealNameManager.instance = null;
        CallbackHolder.pendingCallback = null;
        EventDao.instance = null;
        EventCacheManager.getInstance().uploading = false;
        AbTest.enabled = true;
        AccountManager.sessionId = "test-session";
        UserInfo.getInstance().updateFromJson(new JSONObject());
        ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance();
        tracker.startedCount = 0;
        tracker.resumedCount = 0;
        tracker.paused = true;
        tracker.shouldNotifyStart = true;
    }

    /**
     * Starts a stand-in server whose control query answers isHit and is_force_realname as given,
     * and points the SDK at it.
     */
    public void startServer(int isHit, boolean forceRealName) throws Exception {
        server = new RealNameServer(isHit, forceRealName);
        System.setProperty(HttpRequest.BASE_PROPERTY, "http://127.0.0.1:" + server.start());
    }

    @After
    public void drain() throws Exception {
        settle();
        ExecutorService pool = SdkManager.getInstance().getPool();
        SdkManager.getInstance().release();
        if (pool != null) {
            pool.awaitTermination(30, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Waits until the event cache's queued work has run.
     */
    public static void settle() throws Exception {
        ThreadPoolManager.POOL.submit(() -> { }).get();
    }

    /**
     * Runs the main looper until the condition holds, failing after about ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
