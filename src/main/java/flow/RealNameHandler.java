/*
 * A flow step that starts RealNameActivity with the stored SDK context, the state's needShow flag
 * and the state's type. It never calls proceed.
 */
package flow;

import app.context.SdkContext;
import com.meta.android.internal.sdk.realname.ui.RealNameActivity;
import chain.FlowHandler;

public class RealNameHandler implements FlowHandler {

    @Override
    public void handle(FlowContext context) {
        boolean needShow = context.getState().isNeedShow();

        RealNameActivity.start(SdkContext.getContext(),needShow,context.getState().getType());
    }

    @Override
    public void cleanup() {

    }
}
