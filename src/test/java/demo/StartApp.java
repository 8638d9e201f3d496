/*
 * Starts the app on this machine, where Robolectric is the Android host: the stand-in server on a
 * free loopback port with the SDK pointed at it, then the manifest's launcher activity, agreeing to
 * its privacy notice, and the start screen once the SDK's init has reported. It prints the texts
 * that each screen shows. Not part of the test run: mvn -q test -Dtest=StartApp
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.privacy.PrivacyDialog;
import network.request.HttpRequest;
import server.RealNameServer;
import support.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        RealNameServer server = new RealNameServer(1, false);
        System.setProperty(HttpRequest.BASE_PROPERTY, "http://127.0.0.1:" + server.start());
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity gate = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        print("== " + gate.getClass().getSimpleName() + ": privacy dialog", dialog.getWindow().getDecorView());

        dialog.agreeButton.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(gate).getNextStartedActivity()).setup().get();
        SdkTestSupport.await(() -> main.authButton.isEnabled());
        print("== MainActivity", main.getWindow().getDecorView());
        server.stop();
    }

    public static void print(String title, View view) {
        if (title != null) {
            System.out.println(title);
        }
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(null, ((ViewGroup) view).getChildAt(i));
        }
    }
}
