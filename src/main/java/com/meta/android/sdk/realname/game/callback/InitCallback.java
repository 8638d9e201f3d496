/*
 * Told once the SDK's init flow has ended, with the user's info as a JSON string.
 */
package com.meta.android.sdk.realname.game.callback;

public interface InitCallback {
    void onInitResult(String userInfo);
}
