/*
 * Hands out one shared RealNameService, creating a RealNameServiceImpl on the first getService
 * call.
 */
package realname.api;

/**
 * 实名服务单例持有类
 * <p>
 */
public class RealNameApiHolder {

    public static RealNameService service;

    /**
     * 获取实名认证服务实例（懒加载单例）
     */
    public static RealNameService getService() {
        if (service == null) {
            service = new RealNameServiceImpl();
        }
        return service;
    }
}
