/*
 * Checks the 我的商城 screen from end to end under Robolectric. The test logs in, takes the intent
 * that the user centre's second row fires, and starts the activity from that intent. It waits for
 * the server's goods to fill the list, then taps an order row, a service row and a product. Each
 * tap must open ShopWebActivity with the expected route and title.
 */
package com.zalberex.www.bgi.User;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.userCentreRow;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** J26: 我的商城, opened from the user centre's second row (a tall screen so all three rows are laid out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyShopActivityTest {

    @Test
    public void showsTheServersGoodsAndRowsOpenTheShopPages() {
        login("13800002601", "abc123");
        Intent open = userCentreRow(1);
        assertEquals(MyShopActivity.class.getName(), open.getComponent().getClassName());
        MyShopActivity shop = start(MyShopActivity.class, open);
        assertEquals("我的商城", ((TextView) shop.findViewById(R.id.topView).findViewById(R.id.title)).getText().toString());
        ListView list = shop.findViewById(R.id.listView);
        // Goods arrive from the server asynchronously, so this waits for a name from the second
        // product before reading the list; asserting straight away would see only the static rows.
        waitFor(() -> texts(list).contains("孕妇益生菌"));
        RecyclerView products = list.findViewById(R.id.products);
        // texts flattens the visible text in layout order, so each product contributes its name
        // followed by its two price labels: two products give six entries.
        assertEquals(Arrays.asList("无创产前基因检测", "¥ 1980.00", "¥ 2680.00", "孕妇益生菌", "¥ 168.00", "¥ 218.00"), texts(products));

        ((RecyclerView) list.findViewById(R.id.myOrder)).getChildAt(0).performClick();
        assertPage(nextStarted(shop), "r=order&status=0", "待付款");
        ((RecyclerView) list.findViewById(R.id.myService)).getChildAt(0).performClick();
        assertPage(nextStarted(shop), "r=member.cart", "购物车");
        // Child 1 is the second product card, and its detail route carries that product's server
        // id.
        products.getChildAt(1).performClick();
        assertPage(nextStarted(shop), "r=goods.detail&id=5", "商品详情");
    }

    /**
     * Only the end of the url is compared, so the host and any earlier query parameters may change
     * without breaking the assertion; the title extra must match exactly.
     */
    private static void assertPage(Intent page, String route, String title) {
        assertEquals(ShopWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith(route));
        assertEquals(title, page.getStringExtra("title"));
    }
}
