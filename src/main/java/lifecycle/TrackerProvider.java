/*
 * Supplies a Tracker instance to whoever asks for one.
 */
package lifecycle;

/**
 * 用于获取追踪器
 */
public interface TrackerProvider {
    Tracker getTracker();
}
