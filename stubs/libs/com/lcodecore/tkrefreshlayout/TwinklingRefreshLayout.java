// Stand-in for the TwinklingRefreshLayout library's pull-to-refresh layout: a FrameLayout around the content
// that shows its header while refreshing and its bottom view while loading more. startRefresh() and
// startLoadMore() do what a pull down / pull up and release would.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private IHeaderView headerView;
    private IBottomView bottomView;
    /** The views the header and bottom gave when set (their getView() may later answer another view). */
    private View header, bottom;
    private boolean enableLoadmore = true;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(IHeaderView headerView) {
        this.headerView = headerView;
        header = addEdgeView(headerView.getView(), Gravity.TOP);
    }

    public void setBottomView(IBottomView bottomView) {
        this.bottomView = bottomView;
        bottom = addEdgeView(bottomView.getView(), Gravity.BOTTOM);
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void startRefresh() {
        if (headerView != null) {
            float h = dp(80), max = dp(120);
            headerView.onPullingDown(1f, max, h);
            headerView.onPullReleasing(1f, max, h);
            showEdgeView(header);
            headerView.startAnim(max, h);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Loads more as a user's pull up and release does; does nothing while load-more is disabled. */
    public void startLoadMore() {
        if (!enableLoadmore) {
            return;
        }
        if (bottomView != null) {
            float h = dp(60), max = dp(120);
            bottomView.onPullingUp(1f, max, h);
            bottomView.onPullReleasing(1f, max, h);
            showEdgeView(bottom);
            bottomView.startAnim(max, h);
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (headerView != null) {
            headerView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    header.setVisibility(GONE);
                    headerView.reset();
                }
            });
        }
    }

    public void finishLoadmore() {
        if (bottomView != null) {
            bottomView.onFinish();
            bottom.setVisibility(GONE);
            bottomView.reset();
        }
    }

    private View addEdgeView(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private void showEdgeView(View view) {
        view.setVisibility(VISIBLE);
        view.bringToFront();
    }

    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
