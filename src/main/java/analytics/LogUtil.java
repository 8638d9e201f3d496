/*
 * Records the SDK's analytics events. Each call saves one event through the event cache: a JSON
 * object with the event's name, its arguments, the session id and the time. reset starts a new
 * session id, so each run of the flow can be told apart. init starts the event cache.
 */
package analytics;

import android.content.Context;

import app.cache.EventCacheManager;
import app.util.Logger;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {

    public static String sessionId = UUID.randomUUID().toString();

    public static void init(Context context) {
        EventCacheManager.getInstance().init(context);
    }

    public static void reset() {
        sessionId = UUID.randomUUID().toString();
    }

    public static void log(String event, Object... args) {
        try {
            JSONObject json = new JSONObject();
            json.put("event", event);
            json.put("args", new JSONArray(args));
            json.put("session", sessionId);
            json.put("time", System.currentTimeMillis());
            EventCacheManager.getInstance().saveEvent(json.toString());
        } catch (JSONException e) {
            Logger.e("event not saved: " + event, e);
        }
    }

    public static void record(int code, String msg) {
        log("control_fail", code, msg);
    }

    public static void record(int isHit, boolean isForce) {
        log("control_result", isHit, isForce);
    }

    public static void logUserInfoStart() {
        log("user_info_start");
    }

    public static void logUserInfoError() {
        log("user_info_error");
    }

    public static void logUserInfoSuccess() {
        log("user_info_success");
    }

    public static void logUserType(boolean visitor, int age) {
        log("user_type", visitor, age);
    }

    public static void logDialogShow() {
        log("intro_show");
    }

    public static void logDialogClose() {
        log("realname_close");
    }

    public static void logVerifyStart() {
        log("verify_start");
    }

    public static void logVerifyError(String msg) {
        log("verify_error", msg);
    }

    public static void logVerifySuccess() {
        log("verify_success");
    }

    public static void logBindClick() {
        log("bind_click");
    }

    public static void logSendCodeClick() {
        log("send_code_click");
    }

    public static void logDismiss() {
        log("bind_dismiss");
    }

    public static void logBindFail(String msg) {
        log("bind_fail", msg);
    }

    public static void logBindSuccess() {
        log("bind_success");
    }
}
