// Test backend replacement for the app's PHP-style API: the in-memory state and the catalogue it serves.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Everything the server keeps; public so that tests can read and set it. */
public class Store {

    /** An account. */
    public static class User {
        public int id;
        public String mobile;
        public String password;
        public String token;
        /** The member id the app sends back as "openid" (fixed at sign-up). */
        public String openid;
        public String nickname;
        public String avatar = "";
        /** The signature line d=user&f=changeInfo sends as "content". */
        public String content = "";
        /** WeChat binding (empty when none): its unionid and openid. */
        public String unionid = "";
        public String wxOpenid = "";
        /** Inquiry profile status (d=yukiho&f=member): 3 marks a doctor. */
        public int inquiryStatus = 1;
        /** Inquiry balance (善问币): asking a doctor costs the doctor's credit, answering earns it. */
        public double credit;
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** Captcha codes issued, by the caller's address (the app sends nothing else identifying it). */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** SMS codes issued, by mobile + ":" + temp type (e.g. "13800000000:sms_reg"). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** WeChat OAuth stand-in: access_token → {openid, unionid, nickname, headimgurl}. */
    public final Map<String, JSONObject> wxSessions = new ConcurrentHashMap<>();
    /** Report tokens of d=api&f=getAuthToken → mobile. */
    public final Map<String, String> reportTokens = new ConcurrentHashMap<>();
    /** The DES key the app's DataCenter.Code.encodeKey holds (report token key). */
    public String desKey = "YOUR_DES_KEY";
    /** News likes: news id → ids of the users who like it. */
    public final Map<String, Set<Integer>> likes = new ConcurrentHashMap<>();
    /** News comments: news id → comments {id, uid, nickname, content, addtime}. */
    public final Map<String, List<JSONObject>> comments = new ConcurrentHashMap<>();
    /** Doctor follows: user id → doctor ids. */
    public final Map<Integer, Set<String>> follows = new ConcurrentHashMap<>();
    /** Questions asked (text / phone) and answers given. */
    public final List<JSONObject> questions = new CopyOnWriteArrayList<>();
    public final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    /** Objects uploaded with the OSS SDK: object key (without the bucket) → bytes. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /**
     * backend/catalogue.json as read at start; tests may change it, e.g.
     * catalogue.getJSONObject("version").put("android_version", "9.9").
     */
    public final JSONObject catalogue;

    private final AtomicInteger ids = new AtomicInteger(1000);

    /** Reads the catalogue; "{server}" in it becomes the server's URL (e.g. for image addresses). */
    public Store(String serverUrl) {
        try (InputStream in = Store.class.getResourceAsStream("catalogue.json")) {
            catalogue = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{server}", serverUrl));
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("backend/catalogue.json not on the class path", e);
        }
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** A catalogue section (an empty array when it has none). */
    public JSONArray list(String section) {
        JSONArray a = catalogue.getJSONArray(section);
        return a != null ? a : new JSONArray();
    }

    /** Creates an account. */
    public User addUser(String mobile, String password) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.password = password;
        u.openid = "wap_user_" + u.id;
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        users.put(mobile, u);
        return u;
    }

    /** Signs the user in with a fresh token. */
    public String login(User u) {
        if (u.token != null) tokens.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return u.token;
    }

    public User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public User byOpenid(String openid) {
        if (openid == null || openid.isEmpty()) return null;
        for (User u : users.values()) if (openid.equals(u.openid)) return u;
        return null;
    }

    public User byUnionid(String unionid) {
        if (unionid == null || unionid.isEmpty()) return null;
        for (User u : users.values()) if (unionid.equals(u.unionid)) return u;
        return null;
    }

    /** The user of a request: by its "token", else by its "openid". */
    public User user(BackendServer.Req req) {
        User u = byToken(req.get("token"));
        return u != null ? u : byOpenid(req.get("openid"));
    }

    public void removeUser(User u) {
        users.remove(u.mobile);
        if (u.token != null) tokens.remove(u.token);
    }
}
