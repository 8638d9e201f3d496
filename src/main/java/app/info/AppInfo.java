/*
 * The host app's package name and version code, read once from the PackageManager by init.
 * isInitialized stays false when that read fails.
 */
package app.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.util.Logger;

public class AppInfo {

    public static String selfPackageName = "";
    public static int versionCode = 0;
    public static boolean initialized = false;

    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            selfPackageName = info.packageName;
            versionCode = info.versionCode;
            initialized = true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("read app info failed", e);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getSelfPackageName() {
        return selfPackageName;
    }

    public static int getVersionCode() {
        return versionCode;
    }
}
