// Test backend replacement for the app's PHP-style API: the inquiry endpoints (d=yukiho): doctors,
// categories, questions asked (text / phone) and answered, follows, the inquiry balance.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.status;

/**
 * Doctors and categories come from the catalogue; the catalogue's questions are copied into
 * Store.questions at start, where the questions asked join them. A question's status is "0" until
 * answered, then "1"; asking costs the doctor's credit from the asker's User.credit (status 2 when
 * it can't pay, 3 when the asker is the doctor: same openid), the answering doctor's account (the
 * user with that openid) earns it. Lists are pages of 10, newest first.
 */
class InquiryApi {
    static final int PAGE = 10;
    /** Hours left to answer a question / a task, as the question page counts them down. */
    static final int QUESTION_HOURS = 48, TASK_HOURS = 72;
    static final String KNOW = "<p>图文咨询知情同意书</p><p>专家的回答仅供参考，不能代替面诊。提问将按专家定价扣除善问币。</p>";
    static final String KNOW_PHONE = "<p>电话咨询知情同意书</p><p>专家将按您留下的号码回电，通话内容仅供参考，不能代替面诊。提问将按专家定价扣除善问币。</p>";

    static void register(BackendServer s) {
        Store st = s.store();
        for (Object q : st.list("questions")) st.questions.add((JSONObject) q);

        s.route("yukiho.main", r -> {
            JSONObject data = new JSONObject();
            data.put("members", doctors(st));
            data.put("question", page(questions(st, q -> answered(q) && q.getBooleanValue("open")), 1));
            data.put("task", page(questions(st, q -> q.getBooleanValue("istask") && !answered(q)), 1));
            return ok(data);
        });
        s.route("yukiho.questionlist", r -> {
            String kw = r.get("keyword"), cid = r.get("cid");
            List<JSONObject> list = questions(st, q -> answered(q) && q.getBooleanValue("open")
                    && (empty(cid) || cid.equals(q.getString("category_id")))
                    && (empty(kw) || q.getString("title").contains(kw) || q.getString("ans_contents").contains(kw)));
            return ok(one("list", page(list, r.getInt("page", 1))));
        });
        s.route("yukiho.expert", r -> ok(one("members", doctors(st))));
        s.route("yukiho.info", r -> {
            JSONObject d = doctor(st, r.get("openid"));
            if (d == null) return fail("专家不存在");
            Store.User u = st.byToken(r.get("token"));
            JSONObject data = one("member", doctorView(st, d));
            data.put("isfollow", u != null && follows(st, u).contains(d.getString("openid")));
            return ok(data);
        });
        s.route("yukiho.my_answer", r -> {
            String openid = r.get("openid");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject q : page(questions(st, q -> answered(q) && q.getString("to_openid").equals(openid)), r.getInt("page", 1))) {
                boolean anonymous = q.getBooleanValue("isanonymous");
                JSONObject a = pick(q, "id", "openid", "to_openid", "title", "category_id", "credit", "create_time");
                a.put("timelong", q.getIntValue("ans_timelong"));
                a.put("isanonymous", anonymous ? "1" : "0");
                a.put("good_num", q.getString("good_num"));
                a.put("quser", anonymous ? one("nickname", "匿名用户") : asker(q));
                a.put("answer", one("contents", q.getString("ans_contents")));
                list.add(a);
            }
            return ok(list);
        });
        s.route("yukiho.tofollow", r -> {
            Store.User u = st.byToken(r.get("token"));
            if (u == null) return fail("请先登录");
            JSONObject d = doctor(st, r.get("openid"));
            if (d == null) return fail("专家不存在");
            boolean follow = r.getInt("type", 1) == 1;
            if (follow) follows(st, u).add(d.getString("openid"));
            else follows(st, u).remove(d.getString("openid"));
            return status(1, follow ? "关注成功" : "取消关注", null);
        });
        s.route("yukiho.follow", r -> {
            Store.User u = st.byToken(r.get("token"));
            if (u == null) return fail("请先登录");
            List<JSONObject> list = new ArrayList<>();
            for (String openid : follows(st, u)) {
                JSONObject d = doctor(st, openid);
                if (d == null) continue;
                JSONObject f = pick(d, "openid", "avatar", "tags");
                f.put("nickname", d.getString("realname"));
                list.add(f);
            }
            JSONObject follow = one("list", list);
            follow.put("pager", "");
            return ok(one("follow", follow));
        });
        s.route("yukiho.know", r -> ok(one("content", KNOW)));
        s.route("yukiho.know_phone", r -> ok(one("content", KNOW_PHONE)));
        s.route("yukiho.category", r -> ok(st.list("categories")));
        s.route("yukiho.making", r -> ask(s, r, false));
        s.route("yukiho.making_phone", r -> ask(s, r, true));
        s.route("yukiho.question", r -> {
            JSONObject q = find(st, r.get("id"));
            if (q == null) return fail("问题不存在");
            JSONObject data = one("question", view(st, q));
            data.put("member", asker(q));
            data.put("question_time", QUESTION_HOURS);
            data.put("task_time", TASK_HOURS);
            return ok(data);
        });
        s.route("yukiho.questionanswer", r -> answer(st, r));
        s.route("yukiho.taskanswer", r -> answer(st, r));
        s.route("yukiho.toquestion", r -> {
            Store.User u = st.byToken(r.get("token"));
            if (u == null) return fail("请先登录");
            List<JSONObject> list = questions(st, q -> !answered(q) && !empty(u.openid) && u.openid.equals(q.getString("to_openid")));
            return ok(one("list", page(list, r.getInt("page", 1))));
        });
        s.route("yukiho.wallet", r -> {
            Store.User u = st.byToken(r.get("token"));
            if (u == null) return fail("请先登录");
            JSONObject data = one("tx", u.credit);
            data.put("withdraw_minamount", 1.0);
            data.put("withdraw_deduct", 0.0);
            data.put("exchangeRate", 1.0);
            return ok(data);
        });
        s.route("yukiho.payMe", r -> {
            Store.User u = st.byToken(r.get("token"));
            if (u == null) return fail("请先登录");
            double credit = Double.parseDouble(r.get("credit"));
            synchronized (u) {
                if (credit < 1 || credit > u.credit) return fail("可提现金额不足");
                u.credit -= credit;
            }
            return ok("");
        });
    }

    /** f=making / f=making_phone: stores the question for the doctor, paid from the asker's balance. */
    static Object ask(BackendServer s, BackendServer.Req r, boolean phone) {
        Store st = s.store();
        Store.User u = st.byToken(r.get("token"));
        if (u == null) return fail("请先登录");
        JSONObject d = doctor(st, r.get("openid"));
        if (d == null) return fail("专家不存在");
        if (phone && empty(d.getString("phone"))) return fail("该专家暂未开通电话咨询");
        if (d.getString("openid").equals(u.openid)) return status(3, "不能向自己提问", null);
        double price = d.getDoubleValue("credit");
        synchronized (u) {
            if (u.credit < price) return status(2, "余额不足", null);
            u.credit -= price;
        }
        JSONObject q = new JSONObject();
        q.put("id", String.valueOf(st.nextId()));
        q.put("create_time", System.currentTimeMillis() / 1000);
        q.put("title", r.get("title"));
        q.put("category_id", r.get("category_id"));
        q.put("images", empty(r.get("images")) ? new JSONArray() : new JSONArray(new ArrayList<>(Arrays.asList(r.get("images").split(",")))));
        q.put("mode", phone ? "phone" : "text");
        q.put("phoneA", r.get("phoneA"));
        q.put("openid", u.openid);
        q.put("q_nickname", u.nickname);
        q.put("q_avatar", empty(u.avatar) ? s.url() + "/img/user.png" : u.avatar);
        q.put("to_openid", d.getString("openid"));
        q.put("credit", d.getString("credit"));
        q.put("status", "0");
        q.put("istask", false);
        q.put("open", Boolean.parseBoolean(r.get("userPoint")));
        q.put("isanonymous", Boolean.parseBoolean(r.get("isanonymous")));
        q.put("ans_mode", 0);
        q.put("ans_contents", "");
        q.put("ans_timelong", 0);
        q.put("timelong", 0);
        q.put("src", "");
        q.put("listen_num", 0);
        q.put("good_num", 0);
        st.questions.add(q);
        return ok(q.getString("id"));
    }

    /** f=questionanswer / f=taskanswer: the doctor n_openid answers (mode voice: src + timelong; text: contents, images, good_id). */
    static Object answer(Store st, BackendServer.Req r) {
        JSONObject q = find(st, r.get("id"));
        if (q == null) return fail("问题不存在");
        String by = r.get("n_openid");
        JSONObject d = doctor(st, by);
        if (d == null) return fail("只有专家可以回答");
        if (!q.getBooleanValue("istask") && !by.equals(q.getString("to_openid"))) return fail("该问题不是向您提问的");
        boolean voice = "voice".equals(r.get("mode"));
        JSONObject a = new JSONObject();
        a.put("id", String.valueOf(st.nextId()));
        a.put("question_id", q.getString("id"));
        a.put("openid", by);
        a.put("mode", r.get("mode"));
        a.put("timelong", r.getInt("timelong", 0));
        a.put("src", r.get("src"));
        a.put("contents", r.get("contents"));
        a.put("images", r.get("images"));
        a.put("good_id", r.get("good_id"));
        a.put("create_time", System.currentTimeMillis() / 1000);
        synchronized (q) {
            if (answered(q)) return fail("该问题已回答");
            q.put("status", "1");
            q.put("to_openid", by);
            q.put("ans_mode", voice ? 1 : 0);
            q.put("ans_contents", voice ? "" : r.get("contents"));
            q.put("ans_timelong", a.getIntValue("timelong"));
            if (voice) {
                q.put("src", r.get("src"));
                q.put("timelong", a.getIntValue("timelong"));
            }
            q.put("good_id", r.get("good_id"));
        }
        st.answers.add(a);
        Store.User doctor = st.byOpenid(by);
        if (doctor != null) {
            synchronized (doctor) {
                doctor.credit += q.getDoubleValue("credit");
            }
        }
        return ok("");
    }

    static boolean answered(JSONObject q) {
        return "1".equals(q.getString("status"));
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, from.get(k));
        return o;
    }

    /** Items of the given 1-based page. */
    static <T> List<T> page(List<T> list, int page) {
        int from = Math.max(0, (page - 1) * PAGE);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    static JSONObject doctor(Store st, String openid) {
        for (Object d : st.list("doctors")) {
            if (((JSONObject) d).getString("openid").equals(openid)) return (JSONObject) d;
        }
        return null;
    }

    /** A doctor with its answer and follower counts. */
    static JSONObject doctorView(Store st, JSONObject d) {
        JSONObject v = (JSONObject) d.clone();
        String openid = d.getString("openid");
        v.put("number", questions(st, q -> answered(q) && openid.equals(q.getString("to_openid"))).size());
        v.put("follow", st.follows.values().stream().filter(f -> f.contains(openid)).count());
        return v;
    }

    static List<JSONObject> doctors(Store st) {
        return st.list("doctors").stream().map(d -> doctorView(st, (JSONObject) d)).collect(Collectors.toList());
    }

    static Set<String> follows(Store st, Store.User u) {
        return st.follows.computeIfAbsent(u.id, k -> ConcurrentHashMap.newKeySet());
    }

    static JSONObject find(Store st, String id) {
        for (JSONObject q : st.questions) if (q.getString("id").equals(id)) return q;
        return null;
    }

    /** The matching questions as the app reads them, newest first. */
    static List<JSONObject> questions(Store st, Predicate<JSONObject> which) {
        return st.questions.stream().filter(which).sorted(Comparator.comparingLong((JSONObject q) -> q.getLongValue("create_time")).reversed())
                .map(q -> view(st, q)).collect(Collectors.toList());
    }

    /** A question with its doctor's name, avatar and tags. */
    static JSONObject view(Store st, JSONObject q) {
        JSONObject v;
        synchronized (q) {
            v = (JSONObject) q.clone();
        }
        JSONObject d = doctor(st, q.getString("to_openid"));
        v.put("to_realname", d == null ? "" : d.getString("realname"));
        v.put("to_avatar", d == null ? "" : d.getString("avatar"));
        v.put("to_tags", d == null ? "" : d.getString("tags"));
        return v;
    }

    static JSONObject asker(JSONObject q) {
        JSONObject m = one("nickname", q.getString("q_nickname"));
        m.put("avatar", q.getString("q_avatar"));
        return m;
    }
}
