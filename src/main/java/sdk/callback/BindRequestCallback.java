/*
 * Callback pair for the account fetch: an error code and message, or the signed-in account.
 */
package sdk.callback;

public interface BindRequestCallback {

    void onError(int code, String msg);

    void onSuccess(String uid, String sessionId, String nickname, String avatar);
}
