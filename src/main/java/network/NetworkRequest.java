/*
 * The SDK's request contract: the callback that hears, on the main thread, how a request ended.
 */
package network;

import org.json.JSONObject;

public interface NetworkRequest {

    interface ResponseCallback {
        /**
         * A 2xx reply whose body is a JSON object.
         */
        void onSuccess(JSONObject response);

        /**
         * Any other reply, with its HTTP status, or -1 when no reply came.
         */
        void onFailure(int code, String msg);
    }
}
