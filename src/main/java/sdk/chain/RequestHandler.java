/*
 * The state that the init flow carries from step to step: the real-name mode it started with, and
 * whether the real-name screen should show and be forced.
 */
package sdk.chain;

public class RequestHandler {

    public int type;
    public boolean needShow = false;
    public boolean forceRealName = false;

    public RequestHandler(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public boolean isForceRealName() {
        return forceRealName;
    }

    public void setForceRealName(boolean forceRealName) {
        this.forceRealName = forceRealName;
    }
}
