/*
 * Keeps the SDK's context, app key and package name in static fields that any class can read. init
 * stores these values and then sets up the lifecycle tracker, app info, manager and logging.
 * release shuts down the manager and sets every field to null.
 */
package app.context;

import android.app.Application;
import android.content.Context;

import app.util.SdkManager;
import app.info.AppInfo;
import analytics.LogUtil;
import lifecycle.ActivityLifecycleTracker;

public class SdkContext {

    public static String appKey = "";
    public static String packageName = "";
    public static Context context;

    public static void init(Context context,String appKey)
    {
        SdkContext.context = context;
        SdkContext.appKey = appKey;
        packageName = context.getPackageName();
        // The application context is cast to Application so the tracker can register activity
        // callbacks app-wide.
        ActivityLifecycleTracker.getInstance().registerCallbacks((Application) context.getApplicationContext());
        AppInfo.init(context);
        SdkManager.getInstance().init();
        LogUtil.init(context);
    }

    public static void release()
    {
        SdkManager.getInstance().release();
        context = null;
        // After release, getAppKey and getPackageName return null instead of the empty strings the
        // fields start with.
        appKey = null;
        packageName = null;
    }

    public static String getPackageName()
    {
        return packageName;
    }
    public static String getAppKey()
    {
        return appKey;
    }

    public static Context getContext()
    {
        return context;
    }
}
