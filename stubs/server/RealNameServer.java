/*
 * Stand-in for the SDK's server, which can't be had here: a small HTTP server on loopback, built on
 * the JDK's com.sun.net.httpserver, that answers the SDK's endpoints. Accounts are kept in memory by
 * the uuid parameter; a new account is an unverified visitor. Every answer is HTTP 200 with its code
 * in the body, except an unknown path, which gets 404. SMS codes are printed on standard output.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealNameServer {

    public static class Account {
        public boolean realname = false;
        public boolean visitor = true;
        public int age = 0;
    }

    /**
     * What the control query answers: isHit and is_force_realname.
     */
    public final int isHit;
    public final boolean forceRealName;
    public final Map<String, Account> accounts = new HashMap<>();
    /**
     * Phone number to the uuid of the account it is bound to.
     */
    public final Map<String, String> phoneOwners = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /**
     * Every event received by the upload endpoint, in order.
     */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    /**
     * The body of the latest control query, with the coordinates it was asked for.
     */
    public volatile JSONObject lastMatch;
    public final SecureRandom random = new SecureRandom();
    public HttpServer server;

    public RealNameServer(int isHit, boolean forceRealName) {
        this.isHit = isHit;
        this.forceRealName = forceRealName;
    }

    /**
     * Listens on a free loopback port and returns it.
     */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public final void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        int status = 200;
        String reply;
        try {
            String body = read(exchange.getRequestBody());
            JSONObject answer = answer(exchange.getRequestURI().getPath(), query, body.isEmpty() ? new JSONObject() : new JSONObject(body));
            if (answer == null) {
                status = 404;
                answer = reply(404, "no such endpoint");
            }
            reply = answer.toString();
        } catch (JSONException e) {
            reply = "{\"code\":400,\"message\":\"bad json\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public synchronized JSONObject answer(String path, Map<String, String> query, JSONObject in) throws JSONException {
        String uuid = query.containsKey("uuid") ? query.get("uuid") : "";
        switch (path) {
            case "/control/v2/common/match":
                lastMatch = in;
                JSONObject result = new JSONObject().put("isHit", isHit)
                        .put("params", new JSONObject().put("is_force_realname", forceRealName));
                return new JSONObject().put("data", new JSONObject().put("results", new JSONArray().put(result)));
            case "/realname/sdk/v1/user/myinfo/query":
                if (!query.containsKey("sessionId") || query.get("sessionId").isEmpty()) {
                    return reply(401, "未登录");
                }
                Account account = account(uuid);
                return reply(200, "ok").put("data", new JSONObject().put("realname", account.realname)
                        .put("visitor", account.visitor).put("age", account.age).put("nickname", "").put("avatar", ""));
            case "/realname/sdk/v1/realname/auth":
                int age = ageOf(in.optString("cardNo"));
                if (in.optString("realName").isEmpty() || age < 0) {
                    return reply(400, "姓名或身份证号码错误");
                }
                account(uuid).realname = true;
                account(uuid).age = age;
                return reply(200, "ok");
            case "/realname/sdk/v1/sms/phone/send":
                String phone = in.optString("phoneNumber");
                if (boundElsewhere(phone, uuid)) {
                    return reply(1010, "该手机号已绑定其他账号").put("data", false);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return reply(200, "ok").put("data", true);
            case "/realname/sdk/v1/phone/bind":
                String bindPhone = in.optString("phoneNumber");
                if (boundElsewhere(bindPhone, uuid)) {
                    return reply(1010, "该手机号已绑定其他账号").put("data", false);
                }
                String expected = smsCodes.get(bindPhone);
                if (expected == null || !expected.equals(in.optString("phoneCode"))) {
                    return reply(400, "验证码错误").put("data", false);
                }
                smsCodes.remove(bindPhone);
                phoneOwners.put(bindPhone, uuid);
                account(uuid).visitor = false;
                return reply(200, "ok").put("data", true);
            case "/in_purchase/intermodal":
                JSONArray log = in.optJSONArray("log");
                for (int i = 0; log != null && i < log.length(); i++) {
                    events.add(log.getJSONObject(i));
                }
                return reply(200, "ok");
            default:
                return null;
        }
    }

    public final Account account(String uuid) {
        if (!accounts.containsKey(uuid)) {
            accounts.put(uuid, new Account());
        }
        return accounts.get(uuid);
    }

    public final boolean boundElsewhere(String phone, String uuid) {
        return phoneOwners.containsKey(phone) && !phoneOwners.get(phone).equals(uuid);
    }

    /**
     * The age from the birth date in an id-card number: 15 digits (born 19yy), or 17 digits and a
     * GB 11643 check character. -1 when the number fails that check.
     */
    public static int ageOf(String cardNo) {
        String birth;
        if (cardNo.matches("\\d{15}")) {
            birth = "19" + cardNo.substring(6, 12);
        } else if (cardNo.matches("\\d{17}[\\dXx]")) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (cardNo.charAt(i) - '0') * weights[i];
            }
            if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(cardNo.charAt(17))) {
                return -1;
            }
            birth = cardNo.substring(6, 14);
        } else {
            return -1;
        }
        try {
            return Period.between(LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    public static JSONObject reply(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
