/*
 * Keeps the signed-in user's account and profile fields in one process-wide instance.
 * setAccountInfo stores the login identity, updateFromJson overwrites the profile from a server
 * reply, and toMap or toJson export it. The fields are public, and other classes also write them
 * directly.
 */
package realname.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户信息模型
 *<p>
 */
public final class UserInfo {

    /**
     * The nested holder creates the instance when it is first touched, so every caller gets the
     * same UserInfo.
     */
    public static class Holder {
        public static final UserInfo INSTANCE = new UserInfo();

        public static UserInfo getInstance() {
            return INSTANCE;
        }
    }

    public String uid = "";
    public String sessionId = "";

    public String nickName = "";
    public String avatar = "";
    public boolean realNameVerified = false;
    /**
     * A new instance counts as a visitor aged 0 until server data arrives.
     */
    public boolean visitor = true;

    public int age = 0;

    public static UserInfo getInstance() {
        return Holder.getInstance();
    }

    /**
     * 转换为 Map
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("nickName", nickName);
        map.put("avatar", avatar);
        // Exported keys differ from the field names: isRealName and isVisitor.
        map.put("isRealName", realNameVerified);
        map.put("isVisitor", visitor);
        map.put("age", age);
        return map;
    }

    /**
     * 设置登录账号信息
     */
    public void setAccountInfo(String uid, String session, String nickName, String avatar) {
        this.uid = uid;
        this.sessionId = session;
        // An empty nickname or avatar keeps the current value, while uid and session are always
        // replaced, even with null.
        if (!TextUtils.isEmpty(nickName)) {
            this.nickName = nickName;
        }
        if (!TextUtils.isEmpty(avatar)) {
            this.avatar = avatar;
        }
    }

    /**
     * 从接口响应 data 节点更新用户信息字段
     */
    public void updateFromJson(JSONObject data) {
        // Missing keys fall back to defaults, so a reply without them resets the user to an
        // unverified visitor aged 0 with an empty name and avatar.
        boolean realName = data.optBoolean("realname", false);
        boolean visitor = data.optBoolean("visitor", true);
        int age = data.optInt("age", 0);
        data.optString("metaNumber", "");
        String nickname = data.optString("nickname", "");
        String avatar = data.optString("avatar", "");

        this.realNameVerified = realName;
        this.visitor = visitor;
        this.age = age;
        this.nickName = nickname;
        this.avatar = avatar;
    }

    public JSONObject toJson() {
        Map<String, Object> value = toMap();
        return new JSONObject(value);
    }
}
