/*
 * Lets flow handlers report the outcome to the callback in CallbackHolder at most once. Each
 * notify method calls the pending callback if one is set and then clears the slot, so any later
 * notifyFinish or notifyError does nothing.
 */
package flow;

import callback.CallbackHolder;
import callback.ResultCallback;
import chain.FlowHandler;

public abstract class BaseFlowHandler implements FlowHandler {
    public void notifyError(int errorCode,String errorMsg)
    {
        ResultCallback pendingCallback = CallbackHolder.pendingCallback;
        if(null != pendingCallback)
        {
            pendingCallback.onError(errorCode,errorMsg);
            CallbackHolder.pendingCallback = null;
        }
    }

    public void notifyFinish()
    {
        ResultCallback pendingCallback = CallbackHolder.pendingCallback;
        if(null != pendingCallback)
        {
            pendingCallback.onFinish();
            CallbackHolder.pendingCallback = null;
        }
    }
}
