/*
 * Holds the logic behind the real-name dialog. It checks the name and id card locally, sends them
 * through the shared service, marks UserInfo verified on a 200 code, and reports every outcome to
 * the dialog through onVerifyResult. As a visibility listener it drops its dialog reference in
 * onHide; after that, pending replies and input changes reach no view.
 */
package realname.ui;

import android.text.TextUtils;

import analytics.LogUtil;
import app.util.TextFormatter;
import network.NetworkRequest;
import realname.api.RealNameApiHolder;
import realname.api.UserInfo;

import lifecycle.VisibilityListener;

import org.json.JSONObject;

/**
 * 实名弹窗 - 业务逻辑处理
 * <p>
 */
public class RealNameVerifyPresenter implements VisibilityListener {

    public RealNameDialog view;

    public RealNameVerifyPresenter(RealNameDialog view) {
        this.view = view;
    }

    @Override
    public void onShow() {

    }

    /**
     * 输入变化
     */
    public void onInputChanged(String text) {
        // The info text shows only while TextFormatter accepts the input.
        notifyInfoVisible(TextFormatter.isValidInput(text));
    }

    /**
     * 提交验证
     */
    public void submitVerify(String name, String idCard) {
        if (TextUtils.isEmpty(name)) {
            if (view != null) {
                view.onVerifyResult(false, "名字不能为空");
            }
            return;
        }
        // Only the length is checked here: null or anything shorter than 15 characters is rejected
        // before any request, so a 14-character entry stops at this point.
        if (idCard == null || idCard.length() < 15) {
            if (view != null) {
                view.onVerifyResult(false, "身份证信息错误");
            }
            return;
        }

        LogUtil.logVerifyStart();

        RealNameApiHolder.getService().verifyRealName(name, idCard, new NetworkRequest.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                LogUtil.logVerifyError(msg);
                // getView is read when the reply arrives, so a reply that comes after onHide is
                // dropped silently.
                if (getView() != null) {
                    getView().onVerifyResult(false, msg);
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                int code = response.optInt("code");
                // A completed HTTP exchange can still fail: any code other than 200, including a
                // missing code read as 0, goes to the else branch with the server message or the
                // default text.
                if (code == 200) {
                    LogUtil.logVerifySuccess();
                    // Only the local flag is set; the rest of UserInfo is not refreshed here.
                    UserInfo.getInstance().realNameVerified = true;
                    if (getView() != null) {
                        getView().onVerifyResult(true, "");
                    }
                } else {
                    String message = response.optString("message", "实名认证失败");
                    LogUtil.logVerifyError(message);
                    if (getView() != null) {
                        getView().onVerifyResult(false, message);
                    }
                }
            }
        });
    }

    public final void notifyInfoVisible(boolean valid) {
        if (view != null) {
            view.setInfoVisible(valid);
        }
    }

    private RealNameDialog getView() {
        return view;
    }

    @Override
    public void onHide() {
        view = null;
    }
}
