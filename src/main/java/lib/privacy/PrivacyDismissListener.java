/*
 * Told when the privacy dialog is closed without an answer.
 */
package lib.privacy;

public interface PrivacyDismissListener {
    void onDismiss();
}
