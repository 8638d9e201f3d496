/*
 * Fetches user info and decides whether the real-name step is needed. The flow proceeds only when
 * the user is not verified and the state demands forced real-name; otherwise it finishes. A failed
 * request is reported through notifyError.
 */
package flow;

import app.util.Logger;
import callback.RequestCallback;
import realname.api.RealNameApiHolder;
import realname.api.UserInfo;

public class UserInfoHandler extends BaseFlowHandler {
    @Override
    public void handle(FlowContext context) {
        Logger.log("执行用户请求");
        RealNameApiHolder.getService().initUserInfo(new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                // The data string is unused; the verification flag is read from the UserInfo
                // singleton.
                boolean realNameVerified =UserInfo.getInstance().realNameVerified;
                if(!realNameVerified && context.getState().isForceRealName())
                {
                    context.proceed(context.getState());
                }else{
                    notifyFinish();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                notifyError(errorCode,errorMsg);
            }
        });
    }

    @Override
    public void cleanup() {

    }
}
