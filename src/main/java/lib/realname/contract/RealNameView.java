/*
 * What the real-name screen's panels ask of the activity that hosts them: loading, messages,
 * closing with a result, and switching between the panels.
 */
package lib.realname.contract;

public interface RealNameView {
    void showLoading();

    void hideLoading();

    void showMessage(String code, String msg);

    void closeWithResult(boolean success);

    /**
     * Real-name verification succeeded.
     */
    void onConfirm();

    /**
     * Back from the id-card intro to the real-name panel.
     */
    void onSkip();

    /**
     * The id-card intro was asked for.
     */
    void onRefuse();

    void onBindSuccess();

    void onBindClose();
}
