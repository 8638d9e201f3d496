/*
 * Reports the end of a flow run: either finished, or failed with a code and message.
 */
package callback;

public interface ResultCallback {
    void onFinish();
    void onError(int code,String msg);
}
