/*
 * Outcome of fetchUserInfo: the user's info as a JSON string, or an error code and message.
 */
package com.meta.android.sdk.realname.game.callback;

public interface UserInfoCallback {
    void onSuccess(String userInfo);
    void onFail(int code, String msg);
}
