package realname.api;

import callback.RequestCallback;
import network.NetworkRequest;

/**
 * 实名认证服务接口
 *<p>
 */
public interface RealNameService {

    /**
     * 按经纬度查询锁配置
     */
    void checkLocationLock(double lon, double lat, NetworkRequest.ResponseCallback callback);

    /**
     * 初始化用户信息（先获取账号的 uid、sessionId，再请求后台接口补充其他用户信息字段）
     */
    void initUserInfo(RequestCallback callback);

    /**
     * 发送短信验证码
     */
    void sendSmsCode(String phoneNumber, NetworkRequest.ResponseCallback callback);

    /**
     * 绑定手机号
     */
    void bindPhone(String phoneNumber, String phoneCode, NetworkRequest.ResponseCallback callback);

    /**
     * 实名认证
     */
    void verifyRealName(String realName, String idCard, NetworkRequest.ResponseCallback callback);
}
