/*
 * Sends SMS-code and bind requests through the service from RealNameApiHolder and turns both
 * network errors and JSON replies into the dialog's result calls. A reply counts as success only
 * when its "data" field is true; otherwise its "code" and "message" are passed on. onHide cancels
 * the dialog's countdown and drops the view, after which late replies are ignored.
 */
package sdk.bindphone.ui;

import lifecycle.VisibilityListener;
import realname.api.RealNameApiHolder;
import analytics.LogUtil;
import network.NetworkRequest;

import org.json.JSONObject;

/**
 * 绑定手机号码弹窗请求层
 */
public class BindPhonePresenter implements VisibilityListener {

    /**
     * Set to null by onHide; every callback checks it, so replies arriving after the panel is
     * hidden are dropped.
     */
    public BindPhoneDialog view;

    public BindPhonePresenter(BindPhoneDialog view) {
        this.view = view;
    }

    public void sendSmsCode(String phone) {
        RealNameApiHolder.getService().sendSmsCode(phone, new NetworkRequest.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (view != null) {
                    view.onSendResult(false, code, msg);
                }
            }

            @Override
            public void onSuccess(JSONObject responseJson) {
                // A missing or non-boolean "data" counts as failure. A reply of {"data":true}
                // becomes onSendResult(true, 0, ""), with code and message blanked.
                boolean success = responseJson.optBoolean("data", false);
                if (view != null) {
                    view.onSendResult(success, success ? 0 : responseJson.optInt("code"), success ? "" : responseJson.optString("message"));
                }
            }
        });
    }

    public void bindPhone(String phone, String smsCode) {
        RealNameApiHolder.getService().bindPhone(phone, smsCode, new NetworkRequest.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // Both failure paths log the message before reporting, so network errors and
                // rejected replies are logged the same way.
                LogUtil.logBindFail(msg);
                if (view != null) {
                    view.onVerifyResult(false, code, msg);
                }
            }

            @Override
            public void onSuccess(JSONObject responseJson) {
                boolean res = responseJson.optBoolean("data", false);
                if (res) {
                    LogUtil.logBindSuccess();
                    if (view != null) {
                        view.onVerifyResult(true, 0, "");
                    }
                } else {
                    String msg = responseJson.optString("message");
                    LogUtil.logBindFail(msg);
                    if (view != null) {
                        view.onVerifyResult(false, responseJson.optInt("code"), msg);
                    }
                }
            }
        });
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        // The countdown is cancelled first, because once view is null nothing can reach the timer.
        view.cancelCountdown();
        view = null;
    }
}
