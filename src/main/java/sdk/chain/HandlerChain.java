/*
 * Runs the init flow's steps in the order they were added. start hands the state to the first step,
 * and each step that calls proceed hands it to the next; a step that doesn't ends the flow there.
 * release lets every step clean up.
 */
package sdk.chain;

import chain.FlowHandler;

import java.util.ArrayList;
import java.util.List;

public class HandlerChain implements FlowHandler.FlowContext {

    public List<FlowHandler> handlers = new ArrayList<>();
    public int index = -1;
    public RequestHandler state;

    public void addHandler(FlowHandler handler) {
        handlers.add(handler);
    }

    public void start(RequestHandler state) {
        index = -1;
        proceed(state);
    }

    @Override
    public RequestHandler getState() {
        return state;
    }

    @Override
    public void proceed(RequestHandler state) {
        this.state = state;
        index++;
        if (index < handlers.size()) {
            handlers.get(index).handle(this);
        }
    }

    public void release() {
        for (FlowHandler handler : handlers) {
            handler.cleanup();
        }
    }
}
