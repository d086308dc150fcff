// Test backend replacement for the app's PHP-style API: version, user centre (avatar, cancel account,
// covid report login, gene report token and PDF, my shop goods), the OSS STS credentials and object upload,
// and placeholder images.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.status;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class UserApi {
    /** How far (seconds) the time in a report key may be from now. */
    static final long KEY_WINDOW = 300;

    static void register(BackendServer s) {
        Store st = s.store();

        s.route("index.version", req -> ok(st.catalogue.getJSONObject("version")));

        // The home data; the app's My Shop reads its goods.
        s.route("index.index", req -> {
            JSONArray news = new JSONArray();
            for (Object o : st.list("news")) {
                if (news.size() < 3) news.add(NewsApi.withCounts(st, (JSONObject) o));
            }
            JSONObject data = new JSONObject();
            data.put("top_banner", new JSONArray());
            data.put("task", new JSONArray());
            data.put("banner", st.list("banners"));
            data.put("goods", st.list("goods"));
            data.put("xwzx", news);
            return ok(data);
        });

        s.route("user.changeInfo", req -> {
            Store.User u = st.byToken(req.get("token"));
            if (u == null) return fail("请先登录");
            if (req.get("avatar") != null) u.avatar = req.get("avatar");
            if (req.get("content") != null) u.content = req.get("content");
            return status(1, "修改成功", null);
        });

        s.route("user.cancel", req -> {
            Store.User u = st.byToken(req.get("token"));
            if (u == null) return fail("请先登录");
            st.removeUser(u);
            return status(1, "账号已注销", null);
        });

        // Covid report: the id type, id number and sample name must match one report record.
        s.route("user.idNumberLogin", req -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("res", 0);
            String type = req.get("idType"), number = req.get("idNumber"), name = req.get("sampleName");
            if (st.byToken(req.get("token")) == null) {
                r.put("msg", "请先登录");
            } else if (empty(type) || empty(number) || empty(name)) {
                r.put("msg", "请填写完整信息");
            } else {
                r.put("msg", "未查询到报告，请核对信息");
                for (Object o : st.list("reports")) {
                    JSONObject rep = (JSONObject) o;
                    if (type.trim().equals(rep.getString("idType")) && number.trim().equalsIgnoreCase(rep.getString("idNumber"))
                            && name.trim().equals(rep.getString("sampleName"))) {
                        r.put("res", 1);
                        r.put("url", rep.getString("url"));
                        r.put("msg", "");
                    }
                }
            }
            return r;
        });

        // Gene report token: "key" is DES(seconds + "|" + mobile) in hex, with the app's key.
        s.route("api.getAuthToken", req -> {
            String plain;
            try {
                plain = decryptDes(req.get("key"), st.desKey);
            } catch (Exception e) {
                return reportAnswer(1, "key无效", null);
            }
            String[] parts = plain.split("\\|", 2);
            long time;
            try {
                time = Long.parseLong(parts[0]);
            } catch (NumberFormatException e) {
                return reportAnswer(1, "key无效", null);
            }
            if (Math.abs(System.currentTimeMillis() / 1000 - time) > KEY_WINDOW) return reportAnswer(2, "key已过期", null);
            if (parts.length < 2 || !st.users.containsKey(parts[1])) return reportAnswer(3, "用户不存在", null);
            String token = UUID.randomUUID().toString().replace("-", "");
            st.reportTokens.put(token, parts[1]);
            return reportAnswer(0, "", token);
        });

        // A report PDF (the report pages link to PDF.php): a small PDF for a report token's owner.
        s.route("/report/PDF.php", req -> {
            String mobile = req.get("token") == null ? null : st.reportTokens.get(req.get("token"));
            if (mobile == null) {
                req.replyStatus = 404;
                return fail("报告不存在");
            }
            return ("%PDF-1.4\n% report of " + mobile + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8);
        });

        // STS credentials as the OSS SDK's OSSAuthCredentialsProvider parses them.
        s.route("/addons/sts/sts.php", req -> {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("StatusCode", 200);
            r.put("AccessKeyId", "STS.test" + AccountApi.digits(8));
            r.put("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            r.put("SecurityToken", UUID.randomUUID().toString());
            r.put("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000)));
            return r;
        });

        // The OSS object PUT (path style /bucket/object): keeps the bytes under the object key.
        s.route("PUT", req -> {
            String p = req.path.substring(1);
            String object = p.indexOf('/') > 0 ? p.substring(p.indexOf('/') + 1) : p;
            st.objects.put(object, req.body);
            System.out.println("[backend] stored object " + object + " (" + req.body.length + " bytes)");
            byte[] md5 = MessageDigest.getInstance("MD5").digest(req.body);
            req.replyHeaders.put("ETag", "\"" + String.format("%032X", new BigInteger(1, md5)) + "\"");
            req.replyHeaders.put("x-oss-request-id", UUID.randomUUID().toString());
            return null;
        });

        // The public address the app builds for an uploaded object (key "bgiapp/..."): its bytes, else 404 as the bucket.
        s.route("/bgiapp/*", req -> {
            byte[] object = st.objects.get(req.path.substring(1));
            if (object == null) {
                req.replyStatus = 404;
                return fail("NoSuchKey");
            }
            return object;
        });

        // Placeholder images for the catalogue's "{server}/img/NAME" addresses: one colour per name.
        s.route("/img/*", req -> AccountApi.png(120, 120, new Color(0x808080 | req.path.hashCode() & 0x7F7F7F), null));
    }

    static Map<String, Object> reportAnswer(int code, String msg, String token) {
        Map<String, Object> r = status(1, msg, null);
        r.put("code", code);
        if (token != null) r.put("token", token);
        return r;
    }

    static String decryptDes(String hex, String key) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
        return new String(c.doFinal(data), StandardCharsets.UTF_8);
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
