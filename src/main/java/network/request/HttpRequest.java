/*
 * One HTTP request of the SDK. send() runs it on SdkManager's pool: the params go URL-encoded into
 * the query, a body is posted as JSON, an I/O failure is tried again up to the retry count, and the
 * reply is parsed as a JSON object. The callback then runs on the main thread. When the system
 * property realname.api.base is set, the request goes to that address with the URL's own path and
 * query.
 */
package network.request;

import android.os.Handler;
import android.os.Looper;

import app.util.Logger;
import app.util.SdkManager;
import app.util.StringUtils;
import network.HttpMethod;
import network.NetworkRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    public static final String BASE_PROPERTY = "realname.api.base";

    public HttpMethod method;
    public String url;
    public Map<String, String> params;
    public String body;
    public NetworkRequest.ResponseCallback callback;
    /**
     * This is the number of extra attempts after the first. 0 means one try, and 2 means up to
     * three tries. Only an IOException leads to another try.
     */
    public int retryCount = 0;

    public HttpRequest(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCallback(NetworkRequest.ResponseCallback callback) {
        this.callback = callback;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void send() {
        ExecutorService pool = SdkManager.getInstance().getPool();
        // With no pool (before SdkManager.init or after release), the request fails at once with
        // code -1. The failure is still posted to the main thread like any other result.
        if (pool == null) {
            deliver(-1, "sdk is not initialized", null);
            return;
        }
        pool.execute(this::execute);
    }

    public final void execute() {
        IOException failure = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
                connection.setRequestMethod(method.name());
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // A body is written only for POST. A GET with a body set sends no body.
                if (body != null && method == HttpMethod.POST) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                // Statuses below 400 are read from the input stream, others from the error stream.
                // getErrorStream may return null, which the next line turns into an empty text.
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                String text = in == null ? "" : read(in);
                connection.disconnect();
                // Any non-2xx status, such as 404, ends the request as a failure with that status
                // and the raw reply text. It is not retried, because only an IOException reaches
                // the retry loop.
                if (status / 100 != 2) {
                    deliver(status, text, null);
                    return;
                }
                try {
                    deliver(status, null, new JSONObject(text));
                } catch (JSONException e) {
                    deliver(status, "reply is not a JSON object: " + text, null);
                }
                return;
            } catch (IOException e) {
                Logger.e("request failed: " + url, e);
                failure = e;
            }
        }
        // Reached only after every attempt threw. The message is the last exception's text. If
        // retryCount is negative the loop never runs, and the message is "null".
        deliver(-1, String.valueOf(failure), null);
    }

    public final String buildUrl() throws IOException {
        StringBuilder full = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // If the URL already has a query, the params are joined with '&'. For example,
            // "…/user?x=1" with {a: "b c"} becomes "…/user?x=1&a=b+c", because URLEncoder turns a
            // space into '+'. Params are appended in the map's iteration order.
            char separator = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> param : params.entrySet()) {
                full.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(StringUtils.orEmpty(param.getValue()), "UTF-8"));
                separator = '&';
            }
        }
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.isEmpty()) {
            return full.toString();
        }
        // Trailing slashes are stripped from the base, then getFile adds the full URL's path and
        // query, and drops any fragment. For example, base "B//" with path /v1/user and query id=7
        // gives "B/v1/user?id=7". The query built above is kept.
        return base.replaceAll("/+$", "") + new URL(full.toString()).getFile();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The reply is always decoded as UTF-8, whatever charset the server names.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public final void deliver(int code, String msg, JSONObject response) {
        // Without a callback, the result is dropped and nothing is posted.
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            // Success is chosen by whether a parsed object exists. Every failure path passes null
            // here, so it reaches onFailure even when msg is null.
            if (response != null) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(code, msg);
            }
        });
    }
}
