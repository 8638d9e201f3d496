/*
 * Builds and sends the real-name HTTP calls. Each public method puts its arguments into a JSON
 * body, attaches the shared query parameters from buildParams, and hands the request plus the
 * caller's callback to HttpRequest.send. The session id and uid come from the UserInfo singleton,
 * so these calls carry whatever account was stored there before they run. Results reach the caller
 * only through the callback.
 */
package realname.api;

import app.context.SdkContext;
import app.info.AppInfo;
import network.HttpMethod;
import network.NetworkRequest;
import network.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证相关 HTTP 请求封装
 * <p>
 */
public class RealNameRequests {

    /**
     * Reads the UserInfo singleton and app context at call time, so each request carries the
     * current session values, and every call returns a new map.
     */
    public final Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", UserInfo.getInstance().sessionId);
        params.put("uuid", UserInfo.getInstance().uid);
        params.put("selfPackageName", AppInfo.getSelfPackageName());
        params.put("gamePackageName", SdkContext.getPackageName());
        params.put("appVersionCode", String.valueOf(AppInfo.getVersionCode()));
        params.put("appKey", SdkContext.getAppKey());
        return params;
    }

    /**
     * 按经纬度查询锁配置
     */
    public void checkLocationLock(double lon, double lat, NetworkRequest.ResponseCallback callback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("latitude", lat);
            jsonObject.put("longitude", lon);
            JSONArray jsonArray = new JSONArray();
            // The keys array names the single config entry the match endpoint is asked for.
            jsonArray.put("biz_game_sm_sdk_lock");
            jsonObject.put("keys", jsonArray);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request below is still sent with whatever
            // fields were added before it.
            e.printStackTrace();
        }

        HttpRequest request = new HttpRequest(HttpMethod.POST, ApiUrls.matchUrl);
        request.setParams(buildParams());
        // The JSON body goes alongside the query parameters, and buildParams is called for each
        // request rather than cached.
        request.setBody(jsonObject.toString());
        request.setCallback(callback);
        request.send();

    }

    /**
     * 查询用户信息
     */
    public void queryUserInfo(NetworkRequest.ResponseCallback callback) {
        // GET with no body, so the user is identified only by the sessionId and uuid parameters.
        HttpRequest request = new HttpRequest(HttpMethod.GET, ApiUrls.userInfoUrl);
        request.setParams(buildParams());
        request.setCallback(callback);
        request.send();
    }

    /**
     * 发送短信验证码
     */
    public void sendSmsCode(String phoneNumber, NetworkRequest.ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest request = new HttpRequest(HttpMethod.POST, ApiUrls.sendSmsUrl);
        request.setParams(buildParams());
        request.setBody(jsonObject.toString());
        request.setCallback(callback);
        request.send();
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String phoneNumber, String phoneCode, NetworkRequest.ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Expects the code delivered by sendSmsCode for the same number; nothing here checks
            // either value before sending.
            jsonObject.put("phoneNumber", phoneNumber);
            jsonObject.put("phoneCode", phoneCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest request = new HttpRequest(HttpMethod.POST, ApiUrls.bindPhoneUrl);
        request.setParams(buildParams());
        request.setBody(jsonObject.toString());
        request.setCallback(callback);
        request.send();
    }

    /**
     * 实名认证
     */
    public void verifyRealName(String realName, String idCard, NetworkRequest.ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("realName", realName);
            // The id card number travels under the key cardNo.
            jsonObject.put("cardNo", idCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest request = new HttpRequest(HttpMethod.POST, ApiUrls.realNameUrl);
        request.setParams(buildParams());
        request.setBody(jsonObject.toString());
        request.setCallback(callback);
        request.send();
    }
}
