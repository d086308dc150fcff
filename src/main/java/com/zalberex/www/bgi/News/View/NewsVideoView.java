/*
 * Vertical full-page video feed: a one-column RecyclerView with a PagerSnapHelper, so each scroll
 * settles on a single item. When scrolling stops on a different item, all videos are released and
 * the snapped item's player starts. When a row holding the currently playing video leaves the
 * window, playback is released unless that player's screen is 1. Pull-to-refresh resets the page
 * and calls fetchData, which replaces or appends to videoInfos and passes it to the adapter.
 */
package com.zalberex.www.bgi.News.View;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.News.Model.GetVideoList;
import com.zalberex.www.bgi.News.Model.VideoInfo;
import com.zalberex.www.bgi.News.View.Jxvd.VideoJzvdStd;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsVideoView extends LinearLayout {
    private RecyclerView recyclerView;
    private VideoViewAdapter adapter;
    private ArrayList<VideoInfo> videoInfos   = new ArrayList<>();
    /**
     * Adapter position of the last item settled on, starting at 0. Settling again on the same item
     * does not restart its video.
     */
    private int currentPosition = 0;
    /**
     * Set to 1 here and on refresh. fetchData replaces videoInfos when it is 1 and appends
     * otherwise.
     */
    private int currentPage     = 1;
    private CommonRefreshLayout mRefreshLayout;
    private PagerSnapHelper snapHelper;


    public NewsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_video, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.videoView);
        mRefreshLayout = (CommonRefreshLayout) view.findViewById(R.id.refresh);
        // With load-more off, only pull-to-refresh triggers a fetch after the constructor's first
        // one.
        mRefreshLayout.setEnableLoadmore(false);
        initPtrRefresh();
        VideoViewAdapter adapter = new VideoViewAdapter();
        this.adapter = adapter;
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Jzvd jzvdStd = (Jzvd) view.findViewById(R.id.videoplayer);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvdStd = (Jzvd) view.findViewById(R.id.videoplayer);
                // Releases only when the detached row's data source contains the URL of the
                // globally current player, so detaching any other row leaves playback alone.
                if (jzvdStd != null &&
                        Jzvd.CURRENT_JZVD != null &&
                        jzvdStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // A current player whose screen equals 1 keeps playing.
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findSnapView returns the child the snap helper settled on. Its adapter
                    // position is compared with the last settled one.
                    View vCurrent = snapHelper.findSnapView(layoutManager);
                    int position = recyclerView.getChildAdapterPosition(vCurrent);
                    if (currentPosition != position) {
                        // Releasing before starting keeps a single player running. For example,
                        // settling from item 2 onto item 3 stops item 2's video and then starts
                        // item 3's.
                        VideoJzvdStd.releaseAllVideos();
                        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(vCurrent);
                        if (vh != null && vh instanceof VideoViewAdapter.MyViewHolder) {
                            VideoViewAdapter.MyViewHolder holder = (VideoViewAdapter.MyViewHolder) vh;
                            holder.jzvdStd.startVideo();
                        }
                    }
                    // Updated even when unchanged, so a later idle state on the same item does
                    // nothing.
                    currentPosition = position;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        fetchData();
    }

    public void initPtrRefresh() {
        this.mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                NewsVideoView.this.currentPage = 1;
                fetchData();
                // The spinner closes after a fixed 2 s, whether or not fetchData has answered.
                Handler handler = new Handler();
                handler.postDelayed(
                        new Runnable() {
                            public void run() {
                                mRefreshLayout.finishRefreshing();
                            }
                        },
                        2000);
            }
        });
    }

    public void fetchData() {
        GetVideoList service = HTTPClient.newRetrofit().
                create(GetVideoList.class);
        service.getCall().enqueue(
                new Callback<BaseResponseModel<ArrayList<VideoInfo>>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<ArrayList<VideoInfo>>> call, Response<BaseResponseModel<ArrayList<VideoInfo>>> response) {
                        Log.i("NewsVideoView response", response.toString());
                        // A response without a body leaves the list as it is and shows no message.
                        if (null == response.body()) {
                            return;
                        }
                        if (response.body().getStatus() == Code.SUCCESS) {
                            ArrayList<VideoInfo> videos = response.body().getData();
                            // currentPage is read when the response arrives, not when the request
                            // was sent.
                            if (currentPage == 1) {
                                videoInfos = videos;
                            } else {
                                videoInfos.addAll(videos);
                            }
                            adapter.setVideoList(videoInfos);
                        } else if (response.body().getMsg() != null) {
                            Utility.showToast(response.body().getMsg());
                        } else {
                            Utility.showToast("加载中");
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseResponseModel<ArrayList<VideoInfo>>> call, Throwable t) {
                        Log.v("failure", t.toString());
                        // Transport failures leave the current list unchanged and show the generic
                        // failure string.
                        Utility.showToast(getResources().getString(R.string.failure));
                    }
                });
    }
}
