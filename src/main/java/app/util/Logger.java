/*
 * The SDK's log calls, all written to android.util.Log under one tag unless a tag is given.
 */
package app.util;

import android.util.Log;

public class Logger {
    public static final String TAG = "RealNameSDK";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg, Object value) {
        Log.d(TAG, msg + value);
    }
}
