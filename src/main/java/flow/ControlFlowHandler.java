/*
 * The flow step that queries the control endpoint with the device location and turns the reply
 * into the shared flow state. On success, dispatchResponse reads whether the first result is a hit
 * and whether real-name is forced, and records both values. It stores them in the state only when
 * the A/B switch is on, clears both otherwise, and then hands control to the next handler. A
 * failed request records the error and ends the flow through notifyFinish rather than notifyError.
 */
package flow;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.LocationUtil;
import app.util.Logger;
import analytics.AbTest;
import analytics.LogUtil;
import network.NetworkRequest;
import realname.api.RealNameApiHolder;

public class ControlFlowHandler extends BaseFlowHandler {
    @Override
    public void handle(FlowContext context) {

        Logger.log("执行控制中枢 is executed");
        LogUtil.reset();
        long startTime = System.currentTimeMillis();
        // The first two entries of the location array are passed as the coordinates.
        double[] location = LocationUtil.getLocation();
        RealNameApiHolder.getService().checkLocationLock(location[0], location[1], new NetworkRequest.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                long endTime = System.currentTimeMillis();
                Logger.log("time cost control request:"+(endTime-startTime));
                dispatchResponse(context, response);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtil.record(errorCode, errorMsg);
                notifyFinish();
            }
        });
    }

    @Override
    public void cleanup() {

    }


    public final void dispatchResponse(FlowContext context, JSONObject response) {
        boolean needShow = false;
        boolean isForce = false;
        JSONArray results;
        JSONObject resultItem;
        //获取data内部结构
        JSONObject data = response.optJSONObject("data");
        // Only the first entry of data.results is examined. If data is missing, the array is
        // empty, or the first entry is not an object, both flags stay false and nothing is
        // recorded.
        if (data != null && (results = data.optJSONArray("results")) != null
                && results.length() > 0 && (resultItem = results.optJSONObject(0)) != null) {
            int isHit = resultItem.optInt("isHit", 0);
            if (isHit == 1) {
                needShow = true;
                // 从params中获取is_force_realname值
                JSONObject params = resultItem.optJSONObject("params");
                if (params != null) {
                    // is_force_realname is read only when isHit is 1. For example, isHit 0 with
                    // is_force_realname true still gives needShow false and isForce false.
                    isForce = params.optBoolean("is_force_realname", false);
                }
            }
            LogUtil.record(isHit, isForce);
        }
        //Abtest开关状态
        boolean aBTest = AbTest.isEnabled();
        Logger.log("Abtest toggle:" + aBTest);
        Logger.log("control api needShow:" + needShow + ">>force:" + isForce + "next fetch user info");
        if (aBTest) {
            context.getState().setForceRealName(isForce);
            context.getState().setNeedShow(needShow);

        } else {
            Logger.log("Abtest 不显示弹窗逻辑");
            context.getState().setForceRealName(false);
            context.getState().setNeedShow(false);
        }

        // Both A/B branches reach this call, so every successful control request moves on to the
        // next handler.
        context.proceed(context.getState());
    }
}
