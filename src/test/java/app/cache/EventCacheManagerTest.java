/*
 * The event cache: uploads of at most the 30 oldest rows, deleted only after the upload succeeded,
 * an upload set off by an activity switch, and two switches in a row that send each event once.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.LogUtil;
import app.context.SdkContext;
import app.util.SdkManager;
import network.request.HttpRequest;
import support.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventCacheManagerTest extends SdkTestSupport {

    /**
     * The singleton is shared by every test in the class, so rows left by one test stay in its DAO
     * for the next.
     */
    public EventCacheManager cache = EventCacheManager.getInstance();

    @Before
    public void initSdk() throws Exception {
        startServer(0, false);
        SdkContext.init(RuntimeEnvironment.getApplication(), "key");
        settle();
    }

    @Test
    public void uploadsTheOldestThirtyAndDeletesThemOnlyAfterSuccess() throws Exception {
        for (int i = 0; i < 45; i++) {
            cache.saveEvent(new JSONObject().put("n", i).toString());
        }
        String base = System.getProperty(HttpRequest.BASE_PROPERTY);
        server.stop();
        cache.uploadCachedEvents();
        drain();
        // The server is stopped, so the upload fails. All 45 rows remain, which shows that rows
        // are deleted only after a successful upload.
        assertEquals(45, cache.eventDao.getCount());

        // send fails at once when SdkManager has no pool, so the pool is created before the second
        // upload. init does nothing if a pool already exists.
        SdkManager.getInstance().init();
        startServer(0, false);
        cache.uploadCachedEvents();
        await(() -> server.events.size() >= 30);
        settle();
        // Deleting happens after the server's reply, so the count is awaited rather than checked
        // directly: 45 saved minus 30 uploaded leaves 15.
        await(() -> cache.eventDao.getCount() == 15);
        assertEquals(30, server.events.size());
        for (int i = 0; i < 30; i++) {
            assertEquals(i, server.events.get(i).getInt("n"));
        }
        // The oldest row left is event 30. This confirms that the batch took events 0 to 29 in the
        // order they were saved.
        assertEquals(30, new JSONObject(cache.eventDao.queryAll().get(0).getData()).getInt("n"));
    }

    @Test
    public void anActivitySwitchUploadsTheCachedEvents() throws Exception {
        LogUtil.logBindClick();
        settle();
        // No upload is called here. Setting up an activity must by itself set off the upload of
        // the cached click event.
        Robolectric.buildActivity(android.app.Activity.class).setup();
        await(() -> !server.events.isEmpty());
        JSONObject event = server.events.get(0);
        assertEquals("bind_click", event.getString("event"));
        assertEquals(LogUtil.sessionId, event.getString("session"));
        assertTrue(event.has("time"));
    }

    @Test
    public void twoSwitchesInARowSendEachEventOnce() throws Exception {
        for (int i = 0; i < 3; i++) {
            cache.saveEvent(new JSONObject().put("n", i).toString());
        }
        cache.onForeground();
        cache.onBackground();
        await(() -> server.events.size() >= 3);
        settle();
        await(() -> cache.eventDao.getCount() == 0);
        // Foreground and background are called back to back, so two uploads may start. Exactly 3
        // events on the server shows that none was sent twice.
        assertEquals(3, server.events.size());
    }
}
