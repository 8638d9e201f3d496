/*
 * Implements the real-name service by forwarding the phone, lock and verification calls straight
 * to RealNameRequests, and by chaining user setup. initUserInfo asks AccountManager for the login
 * account and stores it in UserInfo; fetchUserInfo then queries the server and merges the reply.
 * The caller's RequestCallback hears once, either with the failure from whichever step failed or
 * with the user as a JSON string.
 */
package realname.api;

import analytics.LogUtil;
import app.util.Logger;
import callback.RequestCallback;
import sdk.callback.BindRequestCallback;
import network.NetworkRequest;
import sdk.account.AccountManager;

import org.json.JSONObject;

/**
 * 实名认证服务实现
 * <p>
 */
public class RealNameServiceImpl implements RealNameService {

    public RealNameRequests api = new RealNameRequests();

    @Override
    public void checkLocationLock(double lon, double lat, NetworkRequest.ResponseCallback callback) {
        api.checkLocationLock(lon, lat, callback);
    }

    @Override
    public void initUserInfo(RequestCallback callback) {

        LogUtil.logUserInfoStart();
        // The account fetch must finish first, because the user-info query reads sessionId and uid
        // from UserInfo.
        AccountManager.fetchAccountInfo(new BindRequestCallback() {
            @Override
            public void onError(int errCode, String errorMsg) {
                LogUtil.logUserInfoError();
                Logger.log("onUserInfoReceivedFail errCode:" + errCode + ">>errorMsg:" + errorMsg);
                if (callback != null) {
                    callback.onFail(errCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(String uid, String sessionId, String nickname, String avatar) {
                LogUtil.logUserInfoSuccess();
                UserInfo.getInstance().setAccountInfo(uid, sessionId, nickname, avatar);
                fetchUserInfo(callback);
            }
        });
    }

    @Override
    public void sendSmsCode(String phoneNumber, NetworkRequest.ResponseCallback callback) {
        api.sendSmsCode(phoneNumber, callback);
    }

    @Override
    public void bindPhone(String phoneNumber, String phoneCode, NetworkRequest.ResponseCallback callback) {
        api.bindPhone(phoneNumber, phoneCode, callback);
    }

    public final void fetchUserInfo(final RequestCallback callback) {
        api.queryUserInfo(new NetworkRequest.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A reply without a data object counts as a failure and reports its code and
                // message fields, which read as 0 and an empty string when absent.
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    // 更新用户信息
                    UserInfo.getInstance().updateFromJson(data);
                    LogUtil.logUserType(UserInfo.getInstance().visitor, UserInfo.getInstance().age);
                    if (callback != null) {
                        // The success payload is the whole UserInfo snapshot from toJson, not the
                        // raw server data.
                        callback.onSuccess(UserInfo.getInstance().toJson().toString());
                    }
                } else {
                    int code = response.optInt("code");
                    String msg = response.optString("message");
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }
                }
            }
        });
    }

    @Override
    public void verifyRealName(String realName, String idCard, NetworkRequest.ResponseCallback callback) {
        api.verifyRealName(realName, idCard, callback);
    }
}
