/*
 * Stand-in for the virtual-space host program that the game runs inside, which is not rebuilt here.
 * Outside that host there is nothing to attach to, so attach lets the activity start as it is.
 */
package com.shanwan.virtual;

import android.app.Activity;

public class VirtualHook {

    public static void attach(Activity activity) {
    }
}
