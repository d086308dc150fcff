/*
 * Robolectric tests of the shop tab inside MainActivity against the local backend that server()
 * starts. Each test opens MainActivity on tab index 1, takes the NewShoppingFragment from the tab
 * bar and reads its product RecyclerView through texts() and row(). The first test walks the
 * loaded sections, paging, the login gate on product taps and the reload on resume. The second
 * uses whileFailing and whileAnswering to fail or alter single backend routes and checks the tab
 * after failed, late and repeated answers. The tall h3000dp screen lets the list lay out many rows
 * at once.
 */
package com.zalberex.www.bgi.Shopping;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.server;
import static com.zalberex.www.bgi.AppHarness.settle;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static com.zalberex.www.bgi.AppHarness.whileAnswering;
import static com.zalberex.www.bgi.AppHarness.whileFailing;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;
import com.zalberex.www.bgi.Common.CommonTabBar;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Login.LoginActivity;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.Flutter.GoodsCategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** J16: the shop tab (NewShoppingFragment) against the server's banner, flash sale and product list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ShopHomeTest {

    /**
     * Both tests start logged out, and the first needs it for the login dialog that a product tap
     * shows.
     */
    @Before
    public void loggedOut() {
        MyApplication.setUserInfo(null);
        MyApplication.setCurrentToken(null);
    }

    /** The innermost list item (a RecyclerView's child) showing the text. */
    static View row(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched before the view itself, so the deepest matching item wins
                // over an enclosing one.
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A view counts only when its parent is a RecyclerView and one of the texts under it
        // equals text; otherwise null is passed up and the search goes on with the next sibling.
        return view.getParent() instanceof RecyclerView && texts(view).contains(text) ? view : null;
    }

    @Test
    public void shopTabShowsServerSectionsPagesAndGatesProducts() {
        server();
        // The "index" extra 1 selects the shop tab; setup() takes the activity through create,
        // start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup();
        MainActivity main = controller.get();
        NewShoppingFragment shop = (NewShoppingFragment) ((CommonTabBar) main.findViewById(R.id.tabBar)).getFragmentAt(1);
        RecyclerView list = shop.getView().findViewById(R.id.products);
        waitFor(() -> texts(list).contains("药物基因检测") && texts(list).contains("¥19.90"));
        // The item count after page 1, checked again after the resume at the end.
        int firstPage = list.getAdapter().getItemCount();
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("孕妇叶酸片") && !shown.contains("孕妇DHA"));
        assertTrue(shown.toString(), shown.contains("¥ 1980.00") && shown.contains("¥99.00"));
        // The countdown (h:m:s) runs to the end of the server's current 2 h flash-sale session.
        int left = 0;
        for (int id : new int[]{R.id.hour, R.id.min, R.id.second}) {
            // Builds the seconds left from the h, m and s fields: 01:30:15 gives (1 × 60 + 30) ×
            // 60 + 15 = 5415.
            left = left * 60 + Integer.parseInt(((TextView) list.findViewById(id)).getText().toString());
        }
        long end = System.currentTimeMillis() / 1000 + left;
        // end is the Unix second the countdown reaches, and it must lie within 5 s of a multiple
        // of 7200: end = 14403 rounds to 2 × 7200 = 14400, a 3 s gap, which passes.
        assertTrue(Math.abs(Math.round(end / 7200.0) * 7200 - end) <= 5);
        Banner banner = (Banner) list.getChildAt(0);
        // The Banner is the list's first child, and its first child is the ViewPager whose page
        // count is checked.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // Pulling up appends page 2.
        ((TwinklingRefreshLayout) shop.getView().findViewById(R.id.refresh)).startLoadMore();
        waitFor(() -> texts(list).contains("儿童维生素D滴剂"));
        assertTrue(texts(list).contains("无创产前基因检测"));

        // Logged out, a product tap asks to log in first.
        row(list, "无创产前基因检测").performClick();
        // null means the tap started no screen; the dialog's positive button is what starts
        // LoginActivity.
        assertEquals(null, nextStarted(main));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        login("13800001601", "abc123");
        row(list, "家用胎心仪").performClick();
        Intent page = nextStarted(main);
        assertEquals(ShopWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("r=goods.detail&id=8"));

        row(list, "商品分类").performClick();
        assertEquals(GoodsCategoryActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Back from a page after a load-more, the list is reloaded from page 1, not appended to.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == firstPage && !texts(list).contains("儿童维生素D滴剂"));
    }

    @Test
    public void failedLateAndRepeatedAnswersLeaveTheTabRight() {
        server();
        // After a failed first page, load-more adds the next page to an empty list.
        MainActivity[] main = new MainActivity[1];
        // main is a one-slot array so the lambda can hand the built activity out; only the
        // product-list route fails while the tab first loads.
        whileFailing("r:goods.get_list", () -> main[0] = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get());
        NewShoppingFragment shop = (NewShoppingFragment) ((CommonTabBar) main[0].findViewById(R.id.tabBar)).getFragmentAt(1);
        RecyclerView list = shop.getView().findViewById(R.id.products);
        ((TwinklingRefreshLayout) shop.getView().findViewById(R.id.refresh)).startLoadMore();
        waitFor(() -> texts(list).contains("儿童维生素D滴剂"));

        // A refresh whose products fail binds the flash-sale row again: it counts down to the new
        // end only.
        View tab = shop.getView();
        // Set from the backend's thread once the altered flash-sale answer has been built.
        boolean[] served = new boolean[1];
        whileAnswering("r:seckill.getSecKillInfo", (r, old) -> {
            Map<?, ?> m = (Map<?, ?>) old.handle(r);
            ((JSONObject) m.get("result")).put("endTime", System.currentTimeMillis() / 1000 + 2);
            served[0] = true;
            return m;
        }, () -> whileFailing("r:goods.get_list", () -> {
            ((TwinklingRefreshLayout) tab.findViewById(R.id.refresh)).startRefresh();
            waitFor(() -> served[0]);
            // settle() is called while the product route still fails.
            settle();
        }));
        // Advancing the main looper's clock by 5 s passes the 2 s end; a timer still counting to
        // the earlier session's end would leave non-zero fields.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int id : new int[]{R.id.hour, R.id.min, R.id.second}) {
            assertEquals("00", ((TextView) tab.findViewById(id)).getText().toString());
        }

        // A failure that comes after the tab has gone shows its toast without the tab.
        whileAnswering("r:goods.get_list", (r, old) -> {
            // The failure is held back 300 ms, so it arrives after the activity built below has
            // been destroyed.
            Thread.sleep(300);
            return BackendServer.fail("busy");
        }, () -> {
            Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().destroy();
            // Keeps the route altered long enough for the late failure to be sent.
            Thread.sleep(500);
        });
        settle();
        assertEquals(main[0].getString(R.string.failure), ShadowToast.getTextOfLatestToast());
    }
}
