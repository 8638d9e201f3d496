/*
 * Watches every activity's lifecycle to detect when the app leaves or returns to view, and
 * notifies the registered ForegroundListener instances. resumedCount counts resumed activities;
 * when it drops to zero, idleCheckTask is scheduled on a private looper thread after 700 ms.
 * startedCount counts started activities, and notifyIdle fires when none are started. Listeners
 * get onForeground when the first activity starts and onBackground when the last one stops.
 * shouldNotifyStart ensures each of these fires once per transition. The lifecycle callbacks and
 * idleCheckTask share the counters and flags across the two threads, so they hold this tracker's
 * lock.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import app.util.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * 前后台监听
     */
    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }
    /**
     * INSTANCE is created when this nested class is first used, so the looper thread only starts
     * on the first getInstance call.
     */
    public static class SingletonHolder {
        public static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();

        public static ActivityLifecycleTracker get() {
            return INSTANCE;
        }
    }


    public static ActivityLifecycleTracker getInstance() {
        return SingletonHolder.get();
    }

    public int startedCount = 0;
    public int resumedCount = 0;
    /**
     * True once idleCheckTask has found no resumed activity. Starts true, so the first resume only
     * sets it to false instead of cancelling a pending check.
     */
    public boolean paused = true;
    //上次回调还处于前台，才需要回调这次前台
    public boolean shouldNotifyStart = true;

    public final Set<ForegroundListener> listeners = new CopyOnWriteArraySet<>();

    public HandlerThread looperThread;
    public Handler handler;
    public Runnable idleCheckTask = new Runnable() {
        @Override
        public void run() {
            synchronized (ActivityLifecycleTracker.this) {
                markPaused();
                notifyIdle();
            }
        }
    };

    public final void markPaused() {
        if (resumedCount == 0) {
            paused = true;
        }
    }

    /**
     * idleCheckTask runs on this dedicated looper thread, not on the thread that delivers the
     * lifecycle callbacks.
     */
    public ActivityLifecycleTracker() {
        looperThread = new HandlerThread("RealNameSDK.Looper");
        looperThread.start();
        handler = new Handler(looperThread.getLooper());
    }

    public void registerCallbacks(Application application) {
        if (application == null) {
            return;
        }
        // Unregistering first means repeated calls, such as running SdkContext.init twice, leave
        // just one registration.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public final void notifyIdle() {
        // Example: one started activity stops, so startedCount becomes 0. If paused is true,
        // listeners get onBackground and shouldNotifyStart is set again for the next start.
        if (startedCount == 0 && paused) {
            for (ForegroundListener listener : listeners) {
                listener.onBackground();
            }
            shouldNotifyStart = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug("-onActivityCreated-", activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug("-onActivityDestroyed-", activity);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        Logger.debug("-onActivityPaused-", activity);
        if (startedCount == 0) {
            shouldNotifyStart = false;
        }
        if (resumedCount == 0) {
            paused = false;
        }
        // Clamped at zero so a pause without a matching resume, such as one from an activity
        // resumed before registration, cannot drive the count negative.
        resumedCount = Math.max(resumedCount - 1, 0);
        if (resumedCount == 0) {
            //在另一个线程发布一个任务，700ms倍在计划中
            handler.postDelayed(idleCheckTask, 700);
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        Logger.debug("-onActivityResumed-", activity);
        resumedCount++;
        // Only the move from zero to one resumed activity matters here; further resumes just
        // increase the count.
        if (resumedCount == 1) {
                    if (paused) {
                        paused = false;
                    } else {
                        //延迟检查尚未执行时又有Activity恢复，取消该检查
                        handler.removeCallbacks(idleCheckTask);
                    }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        Logger.debug("-onActivityStarted-", activity);
        startedCount++;
        // Only the move from zero to one started activity notifies, and only after notifyIdle has
        // set shouldNotifyStart again.
        if (startedCount == 1 && shouldNotifyStart) {
            for (ForegroundListener listener : listeners) {
                listener.onForeground();
            }
            shouldNotifyStart = false;
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        Logger.debug("-onActivityStopped-", activity);
        // Clamped at zero for the same reason as resumedCount, then checked right away for the
        // no-started-activities case.
        startedCount = Math.max(startedCount - 1, 0);
        notifyIdle();
    }
}
