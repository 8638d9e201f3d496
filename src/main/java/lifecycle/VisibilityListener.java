/*
 * Callback pair told when something is shown or hidden.
 */
package lifecycle;

public interface VisibilityListener {
    void onShow();
    void onHide();
}
