/*
 * Builds the news tab: a segment title above a two-page ViewPager that holds a news list (page 0)
 * and a video page (page 1). Segment taps move the pager through titleSelected, and swipes move
 * the segment highlight through onPageSelected, so the two stay in sync. Jzvd playback is released
 * when page 0 is selected and when the fragment pauses, is hidden or detaches. The list's delegate
 * sends login requests to the auto-login dialog and item taps to NewsDetailActivity.
 */
package com.zalberex.www.bgi.News;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.zalberex.www.bgi.Common.CommonBaseFagment;
import com.zalberex.www.bgi.Common.NavSearchBar;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.News.Model.NewsInfo;
import com.zalberex.www.bgi.News.View.NewsListView;
import com.zalberex.www.bgi.News.View.NewsSegmentTitle;
import com.zalberex.www.bgi.News.View.NewsVideoView;
import com.zalberex.www.bgi.News.View.NewsViewPagerAdapter;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends CommonBaseFagment implements NewsListView.NewsListViewDelegate, NewsSegmentTitle.NewsSegmentTitleDelegate {

    ViewPager viewPager;

    /**
     * The order of the entries gives the page indices; onPageSelected treats 0 as the list page.
     */
    List<View> viewList = new ArrayList<View>();

    RecyclerView recyclerView;

    private NewsSegmentTitle segmentTitle;

    NavSearchBar bar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        segmentTitle = (NewsSegmentTitle) v.findViewById(R.id.segment);
        segmentTitle.setNewsSegmentTitleDelegate(this);
        bar = v.findViewById(R.id.searchBar);
        // The search bar shows a logo and a fixed hint, and a tap on it opens NewsSearchActivity.
        bar.setInfo(R.mipmap.search_logo, "新冠疫情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.startAction(getActivity(), NewsSearchActivity.class);
            }
        });
        View newsVideoView = new NewsVideoView(getContext(),null);
        NewsListView newsListView = new NewsListView(getContext(),null);

        newsListView.setDelegate(this);
        // The list is added first, so it becomes page 0 and the video view becomes page 1.
        viewList.add(newsListView);
        viewList.add(newsVideoView);

        viewPager = v.findViewById(R.id.viewPager);
        viewPager.setAdapter(new NewsViewPagerAdapter(viewList));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("onPageScrolled", "onPageScrolled: " + String.valueOf(position));
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("onPageSelected", "onPageSelected: " + String.valueOf(position));
                // Keeps the segment highlight in sync after a swipe.
                segmentTitle.setSelected(position);
                if (position == 0) {
                    // Moving back to the list page stops any video that was playing on page 1.
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("NewsFragment", "onPageScrollStateChanged: " + state);

            }
        });
        return v;

    }

    @Override
    public void titleSelected(int index) {
        // The animated page change also fires onPageSelected, which sets the same segment again.
        viewPager.setCurrentItem(index, true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Releases playback only when the fragment is hidden, not when it is shown again.
        if (hidden) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void login() {
        AutoLoginUtils.getInstance().showAutoLogin(getActivity());

    }

    @Override
    public void checkNewsDetail(NewsInfo info) {
        Intent intent = new Intent(getActivity(),NewsDetailActivity.class);
        // NewsDetailActivity reads this back with getParcelable under the same key.
        intent.putExtra("newsInfo",info);
        startActivity(intent);
    }
}
