/*
 * Shows the paged news list with pull-to-refresh and load-more. Refresh resets currentPage to 1
 * and load-more increments it. Each then calls requestData, which fetches that page through
 * Retrofit, replaces or extends newsInfos, and hands the list to the adapter. A skeleton
 * placeholder covers the list until a callback hides it. Taps return from the adapter through
 * itemSelected: a logged-out user is sent to log in via the delegate, and otherwise the tapped
 * item's detail is opened.
 */
package com.zalberex.www.bgi.News.View;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.News.Adapter.NewsAdapter;
import com.zalberex.www.bgi.News.Adapter.NewsAdapterDelegate;
import com.zalberex.www.bgi.News.Model.GetNewsList;
import com.zalberex.www.bgi.News.Model.NewsInfo;
import com.zalberex.www.bgi.News.Model.NewsList;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListView extends LinearLayout implements NewsAdapterDelegate {
    private CommonRefreshLayout layout;
    private RecyclerView recyclerView;
    /**
     * Pages start at 1. Page 1 replaces the list and every later page appends to it. A page that
     * fails sets it back to the page before, 0 for page 1.
     */
    private int currentPage  = 1;
    private NewsAdapter adapter;
    /**
     * Shimmer placeholder over the list. Every failure and every response with a body hides it,
     * but a response without a body returns before hiding it.
     */
    private RecyclerViewSkeletonScreen mSkeletonScreen;
    private NewsListViewDelegate delegate;
    /**
     * Page 1 replaces this list and later pages append to it. The position passed to itemSelected
     * indexes it.
     */
    private ArrayList<NewsInfo> newsInfos = new ArrayList<>();

    public void setDelegate (NewsListViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface NewsListViewDelegate{
        void checkNewsDetail(NewsInfo info);
        void login();
    }

    public NewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.view_news, this);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.content);
        this.layout = (CommonRefreshLayout) view.findViewById(R.id.container);
        this.initPtrRefresh();
        NewsAdapter adapter = new NewsAdapter();
        this.adapter = adapter;
        adapter.setDelegate(this);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        manager.setOrientation(OrientationHelper.VERTICAL);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setAdapter(adapter);
        // The request is only enqueued here. Its callback runs later on the main thread, after the
        // constructor has bound mSkeletonScreen below.
        this.requestData();
        mSkeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .load(R.layout.layout_default_skeleton)
                .shimmer(true)
                .color(R.color.colorf7f7f7)
                .show();
    }

    void initPtrRefresh() {
        this.layout.setEnableLoadmore(true);
        this.layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                currentPage = 1;
                requestData();
                // The spinner closes after a fixed 2 s, whether or not the request has finished.
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                layout.finishRefreshing();
                            }
                        },
                        2000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: on page 3, load-more requests page 4; if that page fails, currentPage
                // drops back to 3.
                currentPage += 1;
                requestData();
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                layout.finishLoadmore();
                            }
                        },
                        2000);
            }
        });
    }

    void requestData () {

        GetNewsList service = HTTPClient.newRetrofit().
                create(GetNewsList.class);

        // Captured so the callback knows which page it asked for, even if a refresh or load-more
        // changes currentPage before the response arrives.
        final int page = this.currentPage;
        service.getCall(String.valueOf(page), "").enqueue(
                new Callback<BaseResponseModel<NewsList>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<NewsList>> call, Response<BaseResponseModel<NewsList>> response) {
                        Log.v("response", response.toString());
                        if (null == response.body()) {
                            // min keeps a lower value set in the meantime. If a refresh set
                            // currentPage to 1 while page 4 was pending, failing page 4 leaves it
                            // at 1, not 3.
                            currentPage = Math.min(currentPage, page - 1);
                            return;
                        }
                        if (response.body().getStatus() == Code.SUCCESS) {
                            NewsList newsList = response.body().getData();
                            // The page the request was sent for, not currentPage when the response
                            // arrives.
                            if (page == 1) {
                                // The list reference itself is swapped, so the adapter receives
                                // the new object through setNewsInfos.
                                newsInfos = newsList.getList();
                            } else {
                                // Pages are appended in the order their responses arrive.
                                newsInfos.addAll(newsList.getList());
                            }
                            NewsListView.this.adapter.setNewsInfos(newsInfos);
                        } else {
                            currentPage = Math.min(currentPage, page - 1);
                            Utility.showToast(response.body().getMsg());
                        }
                        mSkeletonScreen.hide();
                    }
                    @Override
                    public void onFailure(Call<BaseResponseModel<NewsList>> call, Throwable t) {
                        Log.v("failure", t.toString());
                        currentPage = Math.min(currentPage, page - 1);
                        Utility.showToast(getResources().getString(R.string.failure));
                        mSkeletonScreen.hide();
                    }
                });
    }

    @Override
    public void itemSelected(View view, int position) {
        // A logged-out user gets a dialog whose button calls delegate.login(), and the item is not
        // opened.
        if (!UserHelper.isLogin()) {
            Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new OnClickListener() {
                @Override
                public void onClick(View view) {
                        NewsListView.this.delegate.login();
                }
            });
        } else {
            // position indexes newsInfos, the same list last passed to the adapter.
            NewsInfo info = newsInfos.get(position);
            delegate.checkNewsDetail(info);
        }
    }
}
