/*
 * Shows a fixed help menu: six titles are bound to a list through an ArrayAdapter, and tapping a
 * row opens the link at the same index, titled with that row's text. The first row opens in
 * ShopWebActivity and every other row opens in UserWebActivity.
 */
package com.zalberex.www.bgi.User;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;

import java.util.ArrayList;

public class HelpCenterActivity extends CommonBaseActivity {
    ArrayAdapter<String> adapter;
    ListView listView;
    /**
     * Row labels in display order; an index here must have a matching entry in links, or a click
     * on that row throws IndexOutOfBoundsException from links.get.
     */
    ArrayList<String> titles = new ArrayList<String>() {
        {
            add("医学服务");
            add("科研服务");
            add("联系睿康");
            add("如何查询报告");
            add("无创产前常见问题");
            add("售后服务");
        }
    };
    // Same order as titles
    private static ArrayList<String> links = new ArrayList<>();

    static {
        links.add("https://www.health-shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=wcarticle.list.mk");
        links.add("http://www.seq-services.example/sequencing");
        links.add("https://www.genomics-group.example/%E5%85%B3%E4%BA%8E%E6%88%91%E4%BB%AC/%E8%81%94%E7%B3%BB");
        links.add("https://news.health-shop.example/app/index.php?i=3&c=entry&sectionid=789&fromtopic=topic&do=sdetail&m=zb_xwzx");
        links.add("https://news.health-shop.example/app/index.php?i=3&c=entry&sectionid=790&fromtopic=topic&do=sdetail&m=zb_xwzx");
        links.add("https://news.health-shop.example/app/index.php?i=3&c=entry&sectionid=791&fromtopic=topic&do=sdetail&m=zb_xwzx");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        setTitle("帮助中心");
        listView = findViewById(R.id.listView);
        // The adapter puts each title string into the R.id.title TextView inside the
        // my_circle_post_cell row layout.
        adapter = new ArrayAdapter<String>(this, R.layout.my_circle_post_cell, R.id.title, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 goes to ShopWebActivity. Every other row uses UserWebActivity;
                // for example, position 2 opens links.get(2) with the title titles.get(2).
                if (position == 0) {
                    ShopWebActivity.startAction(HelpCenterActivity.this, links.get(position),titles.get(position));
                } else {
                    UserWebActivity.startAction(HelpCenterActivity.this, links.get(position),titles.get(position));
                }
            }
        });
    }
}
