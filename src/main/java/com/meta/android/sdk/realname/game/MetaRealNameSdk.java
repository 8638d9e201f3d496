/*
 * Static entry point that passes every call straight to the RealNameManager singleton:
 * initialising with a client id and auth type, starting real-name authentication from an activity,
 * fetching user info, and resetting the manager through destroy. The two TYPE constants
 * distinguish rewarded real-name authentication from plain real-name authentication.
 */
package com.meta.android.sdk.realname.game;

import android.app.Activity;
import android.content.Context;

import com.meta.android.sdk.realname.game.callback.InitCallback;
import com.meta.android.sdk.realname.game.callback.RealNameAuthResultCallback;
import com.meta.android.sdk.realname.game.callback.UserInfoCallback;

import sdk.realname.manager.RealNameManager;

/**
 * RealName sdk
 *
 */
public final class MetaRealNameSdk {

    /**
     * 奖励实名
     */
    public static final int TYPE_REAL_NAME_REWARD = 1;

    /**
     * 纯实名
     */
    public static final int TYPE_REAL_NAME_ONLY = 2;

    public static void init(Context context, String clientId, int authType, InitCallback callback){
        // Arguments pass through unchanged to init.
        RealNameManager.getInstance().init(context, clientId, authType, callback);
    }

    /**
     * 实名认证跳转
     */
    public static void realNameAuth(Activity activity, int fromSource, RealNameAuthResultCallback callback){
        RealNameManager.getInstance().startRealNameAuth(activity, fromSource, callback);
    }

    /**
     * 查看实名用户信息
     */
    public static void fetchUserInfo(UserInfoCallback callback){
        RealNameManager.getInstance().getUserInfo(callback);
    }

    /**
     * 释放资源
     */
    public static void destroy(){
        RealNameManager.getInstance().reset();
    }

}
