/*
 * Holds the endpoint addresses as constants, each formed by appending a path to one base address
 * when the class initialises.
 */
package realname.api;

/**
 * 实名认证接口地址常量
 * <p>
 */
public final class ApiUrls {

    private static final String BASE_URL = "https://api.realname.example/";

    static {
        // 返回值未被使用
        buildUrl("realname/sdk/v1/game/switch/query");
    }

    public static final String userInfoUrl = buildUrl(
            "realname/sdk/v1/user/myinfo/query");

    public static final String realNameUrl = buildUrl(
            "realname/sdk/v1/realname/auth");

    public static final String bindPhoneUrl = buildUrl(
            "realname/sdk/v1/phone/bind");

    public static final String sendSmsUrl = buildUrl(
            "realname/sdk/v1/sms/phone/send");

    public static final String matchUrl = buildUrl("control/v2/common/match");

    /**
     * Plain concatenation: the base already ends with a slash, so paths must not start with one.
     */
    public static String buildUrl(String path) {
        return BASE_URL + path;
    }

}
