// Test backend replacement for the app's PHP-style API: accounts (captcha, SMS codes, register, login,
// password, profile, inquiry profile) and the WeChat OAuth sign-in service (plain stand-in).
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.status;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

class AccountApi {
    static final SecureRandom RANDOM = new SecureRandom();
    static final String MOBILE = "^1[0-9]{10}$";
    static final String PASSWORD = "^[a-zA-Z0-9]{6,16}$";

    static void register(BackendServer s) {
        Store st = s.store();

        // The captcha image (URL.getImgCode): a new code for the caller each time, kept until the next image.
        s.route("user.imgcode", req -> {
            String code = digits(4);
            st.captchas.put(req.client, code);
            System.out.println("[backend] captcha for " + req.client + ": " + code);
            return png(100, 40, new Color(0xEEF4FB), code);
        });

        s.route("user.sms", req -> {
            String mobile = req.get("mobile"), temp = req.get("temp");
            if (mobile == null || !mobile.matches(MOBILE)) return fail("请输入正确的手机号码");
            String issued = st.captchas.get(req.client);
            if (issued == null || !issued.equalsIgnoreCase(String.valueOf(req.get("imgcode")).trim())) {
                return fail("图形验证码错误");
            }
            boolean known = st.users.containsKey(mobile);
            if ("sms_reg".equals(temp)) {
                if (known) return status(1001, "该手机号已注册", null);
            } else if ("sms_forget".equals(temp) || "sms_changepwd".equals(temp)) {
                if (!known) return fail("该手机号未注册");
            } else {
                return fail("短信类型错误");
            }
            String code = digits(6);
            st.smsCodes.put(mobile + ":" + temp, code);
            System.out.println("[backend] SMS " + temp + " for " + mobile + ": " + code);
            return status(1, "发送成功", null);
        });

        s.route("user.register", req -> {
            String mobile = req.get("mobile"), pwd = req.get("pwd");
            if (!smsValid(st, mobile, req.get("verifycode"), "sms_reg")) return fail("短信验证码错误");
            if (st.users.containsKey(mobile)) return fail("该手机号已注册");
            if (pwd == null || !pwd.matches(PASSWORD)) return fail("密码应为6-16位字母或数字");
            st.smsCodes.remove(mobile + ":sms_reg");
            Store.User u = st.addUser(mobile, pwd);
            String unionid = req.get("unionid");
            if (unionid != null && !unionid.isEmpty() && st.byUnionid(unionid) == null) {
                u.unionid = unionid;
                u.wxOpenid = String.valueOf(req.get("openid"));
                if (req.get("nickname") != null) u.nickname = req.get("nickname");
                if (req.get("headimgurl") != null) u.avatar = req.get("headimgurl");
            }
            return status(1, "注册成功", null);
        });

        s.route("user.forget", req -> {
            String mobile = req.get("mobile"), code = req.get("verifycode"), pwd = req.get("pwd");
            Store.User u = mobile == null ? null : st.users.get(mobile);
            if (u == null) return fail("该手机号未注册");
            String temp = smsValid(st, mobile, code, "sms_forget") ? "sms_forget"
                    : smsValid(st, mobile, code, "sms_changepwd") ? "sms_changepwd" : null;
            if (temp == null) return fail("短信验证码错误");
            if (pwd == null || !pwd.matches(PASSWORD)) return fail("密码应为6-16位字母或数字");
            st.smsCodes.remove(mobile + ":" + temp);
            u.password = pwd;
            return status(1, "密码修改成功", null);
        });

        s.route("user.nmlogin", req -> {
            String mobile = req.get("mobile");
            Store.User u = mobile == null ? null : st.users.get(mobile);
            if (u == null) return fail("用户不存在");
            if (!u.password.equals(req.get("pwd"))) return fail("密码错误");
            String unionid = req.get("unionid");
            if (unionid != null && !unionid.isEmpty() && st.byUnionid(unionid) == null) u.unionid = unionid;
            st.login(u);
            return ok(profile(u));
        });

        s.route("user.nwlogin", req -> {
            Store.User u = st.byUnionid(req.get("unionid"));
            if (u == null) return fail("用户不存在");
            st.login(u);
            return ok(profile(u));
        });

        s.route("user.user", req -> {
            Store.User u = st.byToken(req.get("token"));
            return u == null ? fail("登录已失效,请重新登录") : ok(profile(u));
        });

        s.route("yukiho.member", req -> {
            Store.User u = st.user(req);
            if (u == null) return fail("登录已失效,请重新登录");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", u.inquiryStatus);
            m.put("openid", u.openid);
            m.put("nickname", u.nickname);
            m.put("avatar", u.avatar);
            m.put("mobile", u.mobile);
            return ok(m);
        });

        // WeChat OAuth stand-in: the identity is derived from the code it is handed.
        s.route("/sns/oauth2/access_token", req -> {
            String code = req.get("code");
            if (code == null || code.isEmpty()) return wxError(40029, "invalid code");
            String h = sha1(code);
            JSONObject who = new JSONObject();
            who.put("openid", "o" + h.substring(0, 15));
            who.put("unionid", "u" + h.substring(15, 30));
            who.put("nickname", "微信用户" + h.substring(0, 4));
            who.put("headimgurl", s.url() + "/img/wx" + h.substring(0, 6) + ".png");
            String accessToken = "at" + h.substring(0, 8) + Long.toHexString(RANDOM.nextLong());
            st.wxSessions.put(accessToken, who);
            JSONObject r = new JSONObject();
            r.put("access_token", accessToken);
            r.put("expires_in", 7200);
            r.put("openid", who.get("openid"));
            r.put("unionid", who.get("unionid"));
            r.put("scope", "snsapi_userinfo");
            return r;
        });

        s.route("/sns/userinfo", req -> {
            JSONObject who = st.wxSessions.get(String.valueOf(req.get("access_token")));
            if (who == null || !who.getString("openid").equals(req.get("openid"))) return wxError(40001, "invalid access_token");
            JSONObject r = new JSONObject();
            r.putAll(who);
            r.put("sex", 0);
            r.put("province", "");
            r.put("city", "");
            r.put("country", "CN");
            return r;
        });
    }

    /** The profile the app reads as UserInfo. */
    static Map<String, Object> profile(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("token", u.token);
        m.put("mobile", u.mobile);
        m.put("openid", u.openid);
        m.put("unionid", u.unionid);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        return m;
    }

    static boolean smsValid(Store st, String mobile, String code, String temp) {
        String issued = st.smsCodes.get(mobile + ":" + temp);
        return issued != null && issued.equals(code);
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    private static Map<String, Object> wxError(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }

    static String sha1(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%040x", new BigInteger(1, d));
    }

    /** A plain PNG of one colour with the text drawn on it. */
    static byte[] png(int w, int h, Color bg, String text) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        if (text != null && !text.isEmpty()) {
            g.setColor(new Color(0x2A2A30));
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, h * 2 / 3));
            g.drawString(text, h / 4, h * 3 / 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
