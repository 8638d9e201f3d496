/*
 * A gate step in the flow. If AppInfo reports that it is initialized, the current state passes to
 * the next handler. Otherwise the user's uid is set to the device id and the pending callback is
 * finished directly, which ends the flow here. cleanup releases the whole SdkContext.
 */
package flow;

import android.content.Context;

import app.context.SdkContext;
import app.util.DeviceInfo;
import app.util.Logger;
import callback.CallbackHolder;
import app.info.AppInfo;
import chain.FlowHandler;
import realname.api.UserInfo;

public class SdkInitHandler implements FlowHandler {
    @Override
    public void handle(FlowContext context) {
        Logger.log("SdkInitHandler is executed");
        if(AppInfo.isInitialized()) {
            Logger.log("SdkInitHandler is inside go next");
            context.proceed(context.getState());
        }
        else {
            Logger.log("SdkInitHandler fakeUserInfo");
            applyFakeUserInfo();
        }
    }
    @Override
    public void cleanup(){

        SdkContext.release();
    }


    public final void applyFakeUserInfo() {
        Context context = SdkContext.getContext();
        String deviceId = DeviceInfo.getDeviceId(context);
        UserInfo.getInstance().uid = deviceId;
        // Calls the callback straight from CallbackHolder and leaves it stored there, unlike the
        // notify methods in BaseFlowHandler.
        CallbackHolder.pendingCallback.onFinish();
    }
}
