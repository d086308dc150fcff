package com.zalberex.www.bgi.User;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.userCentreRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J26: 我的商城, opened from the user centre's second row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyShopActivityTest {

    @Test
    public void showsTheServersGoodsAndRowsOpenTheShopPages() {
        login("13800002601", "abc123");
        Intent open = userCentreRow(1);
        assertEquals(MyShopActivity.class.getName(), open.getComponent().getClassName());
        MyShopActivity shop = start(MyShopActivity.class, open);
        ListView list = shop.findViewById(R.id.listView);
        System.out.println("XX " + texts(list));
        RecyclerView products = list.findViewById(R.id.products);
        System.out.println("XX " + products.getChildCount()+" " + texts(products));

        ((RecyclerView) list.findViewById(R.id.myOrder)).getChildAt(0).performClick();
        System.out.println("XX " + nextStarted(shop).getExtras());
        ((RecyclerView) list.findViewById(R.id.myService)).getChildAt(0).performClick();
        System.out.println("XX " + nextStarted(shop).getExtras());
        products.getChildAt(1).performClick();
        System.out.println("XX " + nextStarted(shop).getExtras());
    }
}
