// Test backend replacement for the app's PHP-style API: news list and search, likes, comments, videos.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.status;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class NewsApi {
    static final int PAGE_SIZE = 10;

    static void register(BackendServer s) {
        Store st = s.store();

        // One page (1-based) of the news, filtered by keyword over title and description.
        s.route("xwzx.index", req -> {
            int page = Math.max(1, req.getInt("page", 1));
            String keyword = req.get("keyword") == null ? "" : req.get("keyword").trim();
            JSONArray found = new JSONArray();
            for (Object o : st.list("news")) {
                JSONObject n = (JSONObject) o;
                if (keyword.isEmpty() || (n.getString("sharetitle") + " " + n.getString("sharedesc")).contains(keyword)) {
                    found.add(withCounts(st, n));
                }
            }
            int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
            JSONObject data = new JSONObject();
            data.put("list", found.subList(from, Math.min(found.size(), from + PAGE_SIZE)));
            return ok(data);
        });

        // type 1 likes, type 2 unlikes; answers the like count.
        s.route("xwzx.dolike", req -> {
            Store.User u = st.byToken(req.get("token"));
            if (u == null) return fail("请先登录");
            String id = req.get("sectionid");
            if (news(st, id) == null) return fail("文章不存在");
            Set<Integer> who = st.likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
            int type = req.getInt("type", 0);
            if (type == 1) who.add(u.id);
            else if (type == 2) who.remove(u.id);
            else return fail("参数错误");
            return status(1, type == 1 ? "点赞成功" : "已取消点赞", String.valueOf(who.size()));
        });

        // Status 1 when the user likes the article, else 0; the data is the like count.
        s.route("xwzx.islike", req -> {
            Store.User u = st.byToken(req.get("token"));
            String id = req.get("sectionid");
            Set<Integer> who = st.likes.getOrDefault(id, Collections.emptySet());
            String count = String.valueOf(who.size());
            return u != null && who.contains(u.id) ? status(1, "已点赞", count) : status(0, "未点赞", count);
        });

        s.route("xwzx.reply", req -> {
            Store.User u = st.byToken(req.get("token"));
            if (u == null) return fail("请先登录");
            String id = req.get("sectionid");
            if (news(st, id) == null) return fail("文章不存在");
            String content = req.get("content") == null ? "" : req.get("content").trim();
            if (content.isEmpty()) return fail("请输入评论内容");
            JSONObject c = new JSONObject();
            c.put("id", st.nextId());
            c.put("uid", u.id);
            c.put("nickname", u.nickname);
            c.put("content", content);
            c.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            List<JSONObject> list = st.comments.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
            list.add(c);
            return status(1, "评论成功", String.valueOf(list.size()));
        });

        // Videos of the pid, items start (inclusive) to end (exclusive).
        s.route("online.lists", req -> {
            String pid = req.get("pid");
            JSONArray found = new JSONArray();
            for (Object o : st.list("videos")) {
                JSONObject v = (JSONObject) o;
                if (pid == null || pid.equals(v.getString("pid"))) found.add(v);
            }
            int start = Math.min(found.size(), Math.max(0, req.getInt("start", 0)));
            int end = Math.min(found.size(), Math.max(start, req.getInt("end", found.size())));
            return ok(found.subList(start, end));
        });
    }

    static JSONObject news(Store st, String id) {
        for (Object o : st.list("news")) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    /** The article with its current like and comment counts. */
    static JSONObject withCounts(Store st, JSONObject n) {
        JSONObject r = n.clone();
        String id = n.getString("id");
        r.put("likesum", st.likes.getOrDefault(id, Collections.emptySet()).size());
        r.put("replysum", st.comments.getOrDefault(id, Collections.emptyList()).size());
        return r;
    }
}
