/*
 * Passes its owner's create and destroy on to the listeners that are added to it, as onShow and
 * onHide.
 */
package lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {

    public final List<VisibilityListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(VisibilityListener listener) {
        listeners.add(listener);
    }

    public void onCreate() {
        for (VisibilityListener listener : listeners) {
            listener.onShow();
        }
    }

    public void onDestroy() {
        for (VisibilityListener listener : listeners) {
            listener.onHide();
        }
    }
}
