/*
 * Makes the real-name screen full screen, with the status and navigation bars hidden.
 */
package lib.realname.util;

import android.app.Activity;
import android.view.View;

import util.WindowUtil;

public class ScreenUtil {

    public static void applyImmersive(Activity activity) {
        WindowUtil.hideStatusBar(activity.getWindow());
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
