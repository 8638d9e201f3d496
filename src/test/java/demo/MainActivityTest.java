/*
 * The start screen inits the SDK against the stand-in server and shows what init reported.
 */
package demo;

import static org.junit.Assert.assertTrue;

import support.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SdkTestSupport {

    @Test
    public void showsInitsResultAndEnablesTheSdkCalls() throws Exception {
        // isHit 0 means no real-name screen, so init reports the user JSON that the screen puts in
        // resultView.
        startServer(0, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The buttons are expected to become enabled only once init has reported, so this waits on
        // one and checks the other.
        await(() -> main.authButton.isEnabled());
        assertTrue(main.userInfoButton.isEnabled());
        assertTrue(new JSONObject(main.resultView.getText().toString()).getBoolean("isVisitor"));
    }
}
