/*
 * The lifecycle tracker as the app's activities drive it: the first activity that starts brings the
 * app to the foreground, and the last one that stops sends it to the background.
 */
package lifecycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import support.SdkTestSupport;

/**
 * Extends SdkTestSupport so that clearState zeroes the tracker's counters and sets paused and
 * shouldNotifyStart before the test.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest extends SdkTestSupport {

    public final List<String> calls = new ArrayList<>();

    @Test
    public void theFirstStartIsForegroundAndTheLastStopBackground() {
        ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance();
        ActivityLifecycleTracker.ForegroundListener listener = new ActivityLifecycleTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                calls.add("foreground");
            }

            @Override
            public void onBackground() {
                calls.add("background");
            }
        };
        // Registering on the application makes every activity's lifecycle callbacks reach the
        // tracker.
        tracker.registerCallbacks(RuntimeEnvironment.getApplication());
        tracker.addListener(listener);
        try {
            // One activity started then stopped takes the started count from 0 to 1 and back,
            // which is the first start and the last stop.
            Robolectric.buildActivity(Activity.class).setup().pause().stop();
            // The tracker handles this on its own looper thread; the test relies on background
            // being reported within 700 ms of that looper's clock after the stop.
            shadowOf(tracker.looperThread.getLooper()).idleFor(Duration.ofMillis(700));
            assertEquals(Arrays.asList("foreground", "background"), calls);
        } finally {
            // The tracker is a process-wide singleton and clearState does not clear its listeners,
            // so this one must not reach later tests.
            tracker.listeners.remove(listener);
        }
    }
}
