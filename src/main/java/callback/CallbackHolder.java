/*
 * One shared static slot holding the result callback that the flow handlers report to.
 */
package callback;

public class CallbackHolder {
    public static ResultCallback pendingCallback;
}
