/*
 * The SDK's four public calls and the branches of its init flow, run against the stand-in server.
 */
package com.meta.android.sdk.realname.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meta.android.internal.sdk.realname.ui.RealNameActivity;
import com.meta.android.sdk.realname.game.callback.UserInfoCallback;

import analytics.AbTest;
import callback.CallbackHolder;
import sdk.account.AccountManager;
import sdk.realname.manager.RealNameManager;
import support.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetaRealNameSdkTest extends SdkTestSupport {

    /**
     * setup() takes the activity to resumed, and intents started from it are recorded on its
     * shadow, which is where the tests look for the real-name screen.
     */
    public Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Stays null until init's callback fires, so the tests read null as "init has not reported".
     */
    public String initResult;

    public void init() {
        // The type passed here comes back as the screen's EXTRA_FROM_PRO extra, as the first test
        // asserts.
        MetaRealNameSdk.init(host, "key", MetaRealNameSdk.TYPE_REAL_NAME_REWARD, result -> initResult = result);
    }

    /**
     * await idles the main looper every 25 ms for up to 400 rounds, so this fails after about ten
     * seconds if init never reports.
     */
    public void initAndWait() throws Exception {
        init();
        await(() -> initResult != null);
    }

    @Test
    public void forcedUnverifiedUserOpensRealNameScreenWithTheStateFlags() throws Exception {
        // isHit 1 with forced real name, and RealNameServer answers a new uuid as an unverified
        // visitor, so init takes the branch that opens the screen.
        startServer(1, true);
        init();
        // Waits on the started activity rather than on initResult, because in this branch init
        // does not report (see the last assert); peek leaves the intent for the next line to take.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("EXTRA_KEY_FORCE", false));
        assertEquals(MetaRealNameSdk.TYPE_REAL_NAME_REWARD, intent.getIntExtra("EXTRA_FROM_PRO", 0));
        assertNull(initResult);
    }

    @Test
    public void notHitOrAbTestOffReportsInitWithTheUserJson() throws Exception {
        startServer(0, false);
        initAndWait();
        JSONObject user = new JSONObject(initResult);
        assertTrue(user.getBoolean("isVisitor"));
        assertFalse(user.getBoolean("isRealName"));
        // destroy is needed before a second init so that it runs the whole flow again.
        MetaRealNameSdk.destroy();

        // The new server gets a new port and startServer points the SDK at it again.
        server.stop();
        startServer(1, true);
        // Hit and forced as before, but with AbTest off init reports at once and starts no screen.
        AbTest.enabled = false;
        // Cleared so that initAndWait waits for the second report and not the first.
        initResult = null;
        initAndWait();
        assertFalse(new JSONObject(initResult).getBoolean("isRealName"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void failedControlRequestStillFinishesInit() throws Exception {
        startServer(1, true);
        // Nothing listens on the port once stopped; the test expects init to finish and no screen
        // to start all the same.
        server.stop();
        initAndWait();
        assertTrue(RealNameManager.getInstance().initialized);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void failedUserInfoRequestLeavesTheSdkUninitialised() throws Exception {
        startServer(0, false);
        // RealNameServer answers 401 to a user info query with no session id or an empty one, and
        // the test relies on this empty id reaching it.
        AccountManager.sessionId = "";
        init();
        // initResult never becomes non-null here, so the wait ends when the SDK clears its pending
        // callback.
        await(() -> CallbackHolder.pendingCallback == null);
        assertNull(initResult);
        // The SDK is still uninitialised, so the call throws before the null callback is used.
        assertThrows(RuntimeException.class, () -> MetaRealNameSdk.fetchUserInfo(null));
    }

    @Test
    public void callsThrowBeforeInitWorkAfterItAndThrowAgainAfterDestroy() throws Exception {
        assertThrows(RuntimeException.class, () -> MetaRealNameSdk.fetchUserInfo(null));
        assertThrows(RuntimeException.class, () -> MetaRealNameSdk.realNameAuth(host, 2, null));

        startServer(0, false);
        initAndWait();
        // A one-element array lets the anonymous callback hand its result back.
        String[] fetched = new String[1];
        MetaRealNameSdk.fetchUserInfo(new UserInfoCallback() {
            @Override
            public void onSuccess(String userInfo) {
                fetched[0] = userInfo;
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure still ends the wait, and then fails the test when the text is parsed
                // as JSON.
                fetched[0] = "fail " + code;
            }
        });
        await(() -> fetched[0] != null);
        assertTrue(new JSONObject(fetched[0]).getBoolean("isVisitor"));

        // The screen is started within the call, so its intent is read without waiting.
        MetaRealNameSdk.realNameAuth(host, 2, verified -> { });
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertFalse(intent.getBooleanExtra("EXTRA_KEY_FORCE", true));
        assertEquals(2, intent.getIntExtra("EXTRA_FROM_PRO", 0));

        // destroy returns the SDK to uninitialised, where both calls throw again.
        MetaRealNameSdk.destroy();
        assertThrows(RuntimeException.class, () -> MetaRealNameSdk.fetchUserInfo(null));
        assertThrows(RuntimeException.class, () -> MetaRealNameSdk.realNameAuth(host, 2, null));
    }
}
