/*
 * Stand-in for the platform's sign-in, which is not rebuilt here: it reports a guest account whose
 * uid is the device id and whose session id is made once per process, with no nickname or avatar.
 */
package sdk.account;

import android.content.Context;

import app.context.SdkContext;
import app.util.DeviceInfo;
import sdk.callback.BindRequestCallback;

import java.util.UUID;

public class AccountManager {

    public static String sessionId = UUID.randomUUID().toString();

    public static void fetchAccountInfo(BindRequestCallback callback) {
        Context context = SdkContext.getContext();
        if (context == null) {
            callback.onError(-1, "no context to sign in with");
            return;
        }
        callback.onSuccess(DeviceInfo.getDeviceId(context), sessionId, "", "");
    }
}
