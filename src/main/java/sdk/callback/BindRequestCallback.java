/*
 * Callback pair: report an error code and message, or send a bind request.
 */
package sdk.callback;

public interface BindRequestCallback {

    void onError(int code, String msg);

    void sendBindRequest(String appId, String userId, String name, String idCard);
}
