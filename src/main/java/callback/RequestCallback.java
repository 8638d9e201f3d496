/*
 * Outcome of a request: the response data as a string, or an error code and message.
 */
package callback;

public interface RequestCallback {
    void onSuccess(String data);
    void onFail(int errorCode,String errorMsg);
}
