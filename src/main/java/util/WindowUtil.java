/*
 * Window helpers for the game shell's screens.
 */
package util;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {

    public static void hideStatusBar(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
