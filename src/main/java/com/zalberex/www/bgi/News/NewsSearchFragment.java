/*
 * Shows news items fetched page by page from the GetNewsList service in a one-column list.
 * Pull-to-refresh reloads from page 1, and load-more fetches the next page. The refresh listener
 * sets currentPage and calls requestData, whose callback replaces the list for page 1 or appends
 * to it for later pages, then hands the list to NewsAdapter. The fragment and the adapter hold the
 * same list object, so the position the adapter reports on a tap indexes newsInfos directly, and
 * itemSelected opens NewsDetailActivity with that item. Nothing is fetched until a refresh or
 * load-more gesture, or until some other code calls requestData.
 */
package com.zalberex.www.bgi.News;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.News.Adapter.NewsAdapter;
import com.zalberex.www.bgi.News.Adapter.NewsAdapterDelegate;
import com.zalberex.www.bgi.News.Model.GetNewsList;
import com.zalberex.www.bgi.News.Model.NewsInfo;
import com.zalberex.www.bgi.News.Model.NewsList;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NewsSearchFragment extends Fragment implements NewsAdapterDelegate {
    /**
     * Search terms sent with every request; requestData captures the value so that a reply for
     * older terms can be told apart.
     */
    String keywords = "";

    CommonRefreshLayout commonRefreshLayout; //refresh
    /**
     * Page to request next, counted from 1; a refresh resets it to 1 and each load-more raises it
     * by one.
     */
    int currentPage = 1;
    /**
     * Shared with the adapter once the first page arrives; page 1 replaces it and later pages
     * append to it.
     */
    ArrayList<NewsInfo> newsInfos = new ArrayList<>();
    RecyclerView recyclerView;
    NewsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_search, container, false);

        commonRefreshLayout = view.findViewById(R.id.refresh);
        addRefresh();

        recyclerView = view.findViewById(R.id.content);
        adapter = new NewsAdapter();
        adapter.setDelegate(this);
        // A grid with a span count of 1 lays out its rows like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    private void addRefresh() {
        commonRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Reset before the request so that requestData captures page 1 and its callback
                // replaces the list instead of appending.
                currentPage = 1;
                requestData();

                // The refresh indicator is stopped after a fixed 2000 ms, whether or not the reply
                // has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Raised before the request: for example, after page 2 is shown, load-more asks
                // for page 3 and its items are appended.
                currentPage = currentPage + 1;
                requestData();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });
    }

    public void requestData() {
        Retrofit retrofit = HTTPClient.newRetrofit();
        // Captured at send time so the callback can compare them with the fields when the reply
        // arrives. For example, with pages 1 to 3 loaded, a refresh sets currentPage to 1, and a
        // reply for page 3 that arrives afterwards has 3 > 1 and is dropped.
        final int page = currentPage;
        final String words = keywords;
        // The page goes out as a decimal string, so 3 is sent as "3".
        Call<BaseResponseModel<NewsList>> call = retrofit.create(GetNewsList.class).getCall(String.valueOf(page), words);
        call.enqueue(new Callback<BaseResponseModel<NewsList>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<NewsList>> call, Response<BaseResponseModel<NewsList>> response) {
                Log.v("response", response.toString());
                // A null body leaves the list unchanged; Retrofit gives one for non-2xx replies. So
                // does a reply sent before a new search or refresh (other keywords, or a later page).
                if(response.body() == null || !words.equals(keywords) || page > currentPage){
                    return;
                }
                // Any status other than Code.SUCCESS shows the server's message and leaves the
                // list untouched.
                if (response.body().getStatus() == Code.SUCCESS) {
                    NewsList newsList = response.body().getData();
                    // Checks the page the request was sent for, not currentPage when the reply
                    // arrives.
                    if (page == 1) {
                        // The fragment now holds the reply's own list, and passing it to the
                        // adapter below makes both share that object.
                        newsInfos = newsList.getList();
                    } else {
                        // Appends into the list the adapter already holds, so setNewsInfos below
                        // only has to redraw.
                        newsInfos.addAll(newsList.getList());
                    }

                    // Redraws every row, including the ones kept from earlier pages.
                    adapter.setNewsInfos(newsInfos);
                } else {
                    Utility.showToast(response.body().getMsg());
                }

            }

            @Override
            public void onFailure(Call<BaseResponseModel<NewsList>> call, Throwable t) {
                Log.v("failure", t.toString());
                Utility.showToast(MyApplication.getContext().getString(R.string.failure));
            }
        });
    }

    @Override
    public void itemSelected(View item, int position) {
        // The position comes from the adapter, which indexes this same list, so it picks the
        // tapped item.
        NewsInfo newsInfo = newsInfos.get(position);
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // NewsInfo is Parcelable, so the item can travel as an Intent extra under the key
        // "newsInfo".
        intent.putExtra("newsInfo", newsInfo);
        startActivity(intent);
    }
}
