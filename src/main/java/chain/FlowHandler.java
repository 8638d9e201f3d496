/*
 * One step of the SDK's init flow. handle gets the running flow, reads its state and may pass it on
 * to the next step; cleanup runs when the flow is released.
 */
package chain;

import sdk.chain.RequestHandler;

public interface FlowHandler {

    /**
     * The running flow as a step sees it.
     */
    interface FlowContext {
        RequestHandler getState();
        void proceed(RequestHandler state);
    }

    void handle(FlowContext context);

    void cleanup();
}
