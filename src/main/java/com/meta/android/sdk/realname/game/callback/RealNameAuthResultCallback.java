/*
 * Told when the real-name screen closes, with whether the user is now verified.
 */
package com.meta.android.sdk.realname.game.callback;

public interface RealNameAuthResultCallback {
    void onRealNameAuthResult(boolean verified);
}
