// Test backend replacement for the app's PHP-style API: the shop endpoints (banner, product list with
// search and paging, flash sale), over the catalogue's products, banners and seckill.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.BackendServer.ok;
import static backend.InquiryApi.empty;
import static backend.InquiryApi.one;

class ShopApi {
    static void register(BackendServer s) {
        Store st = s.store();
        s.route("mall.banner", r -> ok(one("banner", st.list("banners"))));
        /* keywords: in the title; cate: the product's category id; page: 1-based. */
        s.route("r:goods.get_list", r -> {
            String kw = r.get("keywords"), cate = r.get("cate");
            List<Object> list = st.list("products").stream().map(p -> (JSONObject) p)
                    .filter(p -> (empty(cate) || cate.equals(p.getString("cate"))) && (empty(kw) || p.getString("title").contains(kw)))
                    .collect(Collectors.toList());
            JSONObject result = one("list", InquiryApi.page(list, r.getInt("page", 1)));
            result.put("total", list.size());
            result.put("pagesize", InquiryApi.PAGE);
            return BackendServer.web(result);
        });
        /* The sale runs in sessions of "session" seconds from the epoch; endTime is the current session's end. */
        s.route("r:seckill.getSecKillInfo", r -> {
            JSONObject seckill = st.catalogue.getJSONObject("seckill");
            long session = seckill.getLongValue("session"), now = System.currentTimeMillis() / 1000;
            JSONObject result = one("good", seckill.getJSONArray("good"));
            result.put("endTime", (now / session + 1) * session);
            Map<String, Object> m = ok(null);
            m.put("result", result);
            return m;
        });
    }
}
