/*
 * One shared manager runs the real-name flow. init sets up SdkContext, puts a one-shot adapter in
 * CallbackHolder.pendingCallback and starts a handler chain; when that adapter reports a result,
 * the manager is marked initialized and the caller gets UserInfo as JSON. startRealNameAuth and
 * getUserInfo throw until then. reset returns the manager to the uninitialized state.
 */
package sdk.realname.manager;

import android.app.Activity;
import android.content.Context;

import com.meta.android.internal.sdk.realname.ui.RealNameActivity;
import com.meta.android.sdk.realname.game.MetaRealNameSdk;
import com.meta.android.sdk.realname.game.callback.InitCallback;
import com.meta.android.sdk.realname.game.callback.RealNameAuthResultCallback;
import com.meta.android.sdk.realname.game.callback.UserInfoCallback;

import app.context.SdkContext;
import callback.CallbackHolder;
import callback.RequestCallback;
import flow.ControlFlowHandler;
import flow.RealNameHandler;
import flow.SdkInitHandler;
import flow.UserInfoHandler;
import realname.api.RealNameApiHolder;
import realname.api.UserInfo;
import sdk.chain.HandlerChain;
import sdk.chain.RequestHandler;

public class RealNameManager {

    public static RealNameManager instance;

    public boolean initialized = false;
    public HandlerChain handlerChain;


    public static RealNameManager getInstance() {
        // Checks again under the class lock, so concurrent first calls don't each build an
        // instance.
        if (instance == null) {
            synchronized (RealNameManager.class) {
                if (instance == null) {
                    instance = new RealNameManager();
                }
            }
        }
        return instance;
    }

    /**
     * After this, startRealNameAuth and getUserInfo throw until a new init completes.
     */
    public void reset() {
        initialized = false;
        if (handlerChain != null) {
            handlerChain.release();
        }
        CallbackHolder.pendingCallback = null;
    }

    /**
     * 打开实名认证页面
     */
    public void startRealNameAuth(Activity activity, int mode, RealNameAuthResultCallback callback) {
        // Throws unless init's adapter has already reported a result.
        if (!initialized) {
            throw new RuntimeException("please call 'init()' method at first.");
        }
        // Replaces the pending callback, so the adapter made in init is no longer referenced here.
        CallbackHolder.pendingCallback = new RealNameCallbackAdapter(callback);
        RealNameActivity.start(activity, false, mode);
    }

    /**
     * authType 为 0 时按模式 2 处理
     */
    public void init(Context context, String appKey, int authType, final InitCallback callback) {
        SdkContext.init(context, appKey);
        // authType 0 becomes mode 2; any other value passes through, e.g. 1 stays 1.
        int mode = authType == 0 ? MetaRealNameSdk.TYPE_REAL_NAME_ONLY : authType;
        CallbackHolder.pendingCallback = new RealNameCallbackAdapter(new RealNameAuthResultCallback() {
            @Override
            public void onRealNameAuthResult(boolean result) {
                // This is the only place that sets initialized to true, so it depends on the
                // pending adapter's onFinish being called; onError leaves the manager
                // uninitialized.
                initialized = true;
                if (callback != null) {
                    callback.onInitResult(UserInfo.getInstance().toJson().toString());
                }
            }
        });
        HandlerChain handlerChain = new HandlerChain();
        handlerChain.addHandler(new SdkInitHandler());
        handlerChain.addHandler(new ControlFlowHandler());
        handlerChain.addHandler(new UserInfoHandler());
        handlerChain.addHandler(new RealNameHandler());
        // Stored before start so that reset can release this chain.
        this.handlerChain = handlerChain;
        // The handlers are added in this order, and the chain starts from a RequestHandler
        // carrying the chosen mode.
        handlerChain.start(new RequestHandler(mode));
    }

    public void getUserInfo(final UserInfoCallback callback) {
        if (!initialized) {
            throw new RuntimeException("please call 'init()' method at first.");
        }
        // Forwards the service's success data or failure code and message unchanged; a null
        // callback is allowed.
        RealNameApiHolder.getService().initUserInfo(new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }

}
