/*
 * Shows a fixed list of prepared views as pager pages, so the page count equals the list size. The
 * pager adds a view to its container when a page is needed and removes it when the page is
 * dropped.
 */
package com.zalberex.www.bgi.News.View;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the news tab: one page a view, in list order.
 */
public class NewsViewPagerAdapter extends PagerAdapter {

    /**
     * The list is kept exactly as passed in. Its size and order decide the page count and the page
     * positions.
     */
    private final List<View> viewList;

    public NewsViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = viewList.get(position);
        // A view can have only one parent, so adding it again without the removal in destroyItem
        // would throw an exception when the page comes back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
