/*
 * The network layer as the SDK calls it through RealNameRequests: a reply's success, a failure
 * reply, an address that can't be reached, and the coordinates of the location lock query.
 */
package realname.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.util.SdkManager;
import network.NetworkRequest;
import network.request.HttpRequest;
import support.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameRequestsTest extends SdkTestSupport {

    /**
     * Last success reply, or null; tests reset it to wait for a new one.
     */
    public JSONObject response;
    /**
     * Code of the last failure; -1 is expected when the server cannot be reached.
     */
    public Integer failureCode;

    public NetworkRequest.ResponseCallback callback = new NetworkRequest.ResponseCallback() {
        @Override
        public void onSuccess(JSONObject reply) {
            response = reply;
        }

        @Override
        public void onFailure(int code, String msg) {
            failureCode = code;
        }
    };

    @Test
    public void repliesAndFailuresReachTheCallback() throws Exception {
        // The SDK's manager is initialised before any request; drain releases it after each test.
        SdkManager.getInstance().init();
        startServer(0, false);
        // Kept so that the address can be restored after pointing it at an unknown path.
        String base = System.getProperty(HttpRequest.BASE_PROPERTY);
        // RealNameServer files accounts by the uuid parameter and refuses user info without a
        // session id, so the requests need this account.
        UserInfo.getInstance().setAccountInfo("player-1", "session-1", "", "");

        // The server answers 200 only for a non-empty name and an id number that passes its check
        // character test.
        new RealNameRequests().verifyRealName("张三", "110105200001010024", callback);
        await(() -> response != null);
        assertEquals(200, response.getInt("code"));
        // response is already set, so this waits for a reply with data, which the auth reply lacks
        // and the user info reply has.
        new RealNameRequests().queryUserInfo(callback);
        await(() -> response.has("data"));
        // realname true shows that both requests reached the same account.
        assertEquals(true, response.getJSONObject("data").getBoolean("realname"));

        // No endpoint matches the prefixed path, so the server answers HTTP 404 and the layer
        // reports that status as the failure code.
        System.setProperty(HttpRequest.BASE_PROPERTY, base + "/missing");
        new RealNameRequests().queryUserInfo(callback);
        await(() -> failureCode != null);
        assertEquals(404, (int) failureCode);

        // With nothing listening the layer reports -1, and the null response shows that no success
        // came through.
        server.stop();
        System.setProperty(HttpRequest.BASE_PROPERTY, base);
        failureCode = null;
        response = null;
        new RealNameRequests().sendSmsCode("13800138000", callback);
        await(() -> failureCode != null);
        assertEquals(-1, (int) failureCode);
        assertNull(response);
        // Set to null so that drain does not stop the server a second time.
        server = null;
    }

    @Test
    public void theLocationLockQuerySendsEachCoordinateUnderItsName() throws Exception {
        SdkManager.getInstance().init();
        startServer(0, false);

        // Longitude comes first and latitude second in this call; the asserts read each from the
        // body the server kept in lastMatch, so swapped values would fail.
        new RealNameRequests().checkLocationLock(116.4, 39.9, callback);
        await(() -> response != null);
        // A delta of 0 requires the exact value sent.
        assertEquals(39.9, server.lastMatch.getDouble("latitude"), 0);
        assertEquals(116.4, server.lastMatch.getDouble("longitude"), 0);
    }
}
