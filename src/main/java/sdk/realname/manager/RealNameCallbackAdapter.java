/*
 * Adapts a RealNameAuthResultCallback to ResultCallback. onFinish passes on UserInfo's
 * realNameVerified flag once, while onError only drops the wrapped callback without calling it.
 */
package sdk.realname.manager;

import com.meta.android.sdk.realname.game.callback.RealNameAuthResultCallback;

import callback.ResultCallback;
import realname.api.UserInfo;

/**
 * 将实名流程结束的通知转发给 RealNameAuthResultCallback，只转发一次
 */
public class RealNameCallbackAdapter implements ResultCallback {

    public RealNameAuthResultCallback callback;

    public RealNameCallbackAdapter(RealNameAuthResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onRealNameAuthResult(UserInfo.getInstance().realNameVerified);
            // Clearing it here turns any later onFinish or onError into a no-op.
            callback = null;
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (callback != null) {
            callback = null;
        }
    }
}
