/*
 * Robolectric test of ShoppingSearchActivity as the shop tab opens it: from the search bar with no
 * extras, and from the 基因检测 row with ShoppingSearchActivity.ARG. Nine temporary products matching
 * one term are added to the backend store so the results take two pages, and the finally block
 * removes them again. The same test then checks the term listed as recent on a new screen, the
 * keyword search, and a failure that arrives after the screen is destroyed.
 */
package com.zalberex.www.bgi.Shopping;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.settle;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static com.zalberex.www.bgi.AppHarness.whileAnswering;
import static com.zalberex.www.bgi.Shopping.ShopHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zalberex.www.bgi.Common.CommonTabBar;
import com.zalberex.www.bgi.Homepage.CommonWebActivity;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

/** J17: shop search from the search bar (no extras) and from the 基因检测 item (keywords given). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ShopSearchTest {

    @Test
    public void searchesKeepRecentTermsPageAndOpenProducts() throws InterruptedException {
        login("13800001701", "abc123");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 1));
        View tab = ((CommonTabBar) main.findViewById(R.id.tabBar)).getFragmentAt(1).getView();

        tab.findViewById(R.id.searchBar).performClick();
        Intent open = nextStarted(main);
        // The search bar passes no extras, unlike the 基因检测 path below.
        assertNull(open.getExtras());
        ShoppingSearchActivity search = start(ShoppingSearchActivity.class, open);
        // Its own search row stands where the action bar would.
        assertNull(search.getSupportActionBar());
        View screen = search.getWindow().getDecorView();
        // Before this test has searched anything, both terms are already on the screen.
        assertTrue(texts(screen).containsAll(Arrays.asList("胎心仪", "HPV")));

        JSONArray products = store().list("products");
        // size marks where the added products start, so the finally block removes exactly the nine
        // added here.
        int size = products.size();
        for (int i = 1; i <= 9; i++) {
            // Ids 91 to 99 and titles ending 1 to 9, all matching the 益生菌 search below.
            products.add(JSONObject.parseObject("{id:'9" + i + "',title:'益生菌体验装" + i + "',cate:'2',marketprice:'9.90',productprice:'19.90'}"));
        }
        try {
            ((EditText) search.findViewById(R.id.input)).setText("益生菌");
            search.findViewById(R.id.search).performClick();
            waitFor(() -> texts(screen).contains("益生菌体验装7"));
            // Page 1 ends at the seventh added product, before the eighth and without unrelated
            // products.
            assertFalse(texts(screen).contains("益生菌体验装8") || texts(screen).contains("家用胎心仪"));
            ((TwinklingRefreshLayout) search.resultFragment.getView().findViewById(R.id.refresh)).startLoadMore();
            waitFor(() -> texts(screen).contains("益生菌体验装9"));
            assertTrue(texts(screen).contains("孕妇益生菌"));

            // A load-more sent before page 1 has come adds page 2 after page 1, once.
            RecyclerView shown = search.resultFragment.getView().findViewById(R.id.content);
            int all = shown.getAdapter().getItemCount();
            // search is reassigned further down, so the lambda needs this unchanging copy.
            ShoppingSearchActivity searching = search;
            whileAnswering("r:goods.get_list", (r, old) -> {
                // Page 1, also when no page is given, is answered at once and page 2 after 300 ms,
                // so the load-more's answer comes last.
                Thread.sleep(r.getInt("page", 1) == 2 ? 300 : 0);
                return old.handle(r);
            }, () -> {
                searching.findViewById(R.id.search).performClick();
                ((TwinklingRefreshLayout) searching.resultFragment.getView().findViewById(R.id.refresh)).startLoadMore();
                // Waits long enough for both answers to come while the delay is still in place.
                Thread.sleep(500);
                settle();
            });
            // The same count as after the first two pages: the new search replaced the list and
            // page 2 was appended once.
            assertEquals(all, shown.getAdapter().getItemCount());
        } finally {
            // Removes the nine products even when an assertion above fails.
            products.subList(size, products.size()).clear();
        }
        row(screen, "孕妇益生菌").performClick();
        Intent page = nextStarted(search);
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        // A tapped result opens CommonWebActivity on its product detail page.
        assertTrue(page.getStringExtra("url").endsWith("r=goods.detail&id=5"));

        // A new search screen lists the term as recent; a tap on it searches again.
        tab.findViewById(R.id.searchBar).performClick();
        search = start(ShoppingSearchActivity.class, nextStarted(main));
        View again = search.getWindow().getDecorView();
        row(again, "益生菌").performClick();
        // Tapping a recent term puts it back in the input before searching.
        assertEquals("益生菌", ((EditText) search.findViewById(R.id.input)).getText().toString());
        waitFor(() -> texts(again).contains("成人益生菌"));

        // The 基因检测 item opens the screen with its keywords already searched.
        row(tab, "基因检测").performClick();
        open = nextStarted(main);
        assertEquals("基因检测", open.getStringExtra(ShoppingSearchActivity.ARG));
        // Started from the keyword intent, the screen searches without any input from the test.
        View gene = start(ShoppingSearchActivity.class, open).getWindow().getDecorView();
        waitFor(() -> texts(gene).contains("药物基因检测"));
        assertTrue(texts(gene).contains("无创产前基因检测") && !texts(gene).contains("孕妇益生菌"));

        // A failure that comes after the screen has gone shows its toast without the screen.
        Intent gone = open;
        whileAnswering("r:goods.get_list", (r, old) -> {
            Thread.sleep(300);
            return BackendServer.fail("busy");
        }, () -> {
            // The screen is built and destroyed while the delayed failure is still on its way.
            Robolectric.buildActivity(ShoppingSearchActivity.class, gone).setup().destroy();
            Thread.sleep(500);
        });
        settle();
        assertEquals(main.getString(R.string.failure), ShadowToast.getTextOfLatestToast());
    }
}
