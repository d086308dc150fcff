package com.zalberex.www.bgi.Common;

import android.content.Context;
import android.util.AttributeSet;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * The app's pull-to-refresh layout, with its own header (CommonRefreshHeaderView) and load-more
 * footer (CommonRefreshBottomView) installed.
 */
public class CommonRefreshLayout extends TwinklingRefreshLayout {

    public CommonRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHeaderView(new CommonRefreshHeaderView(context, null));
        setBottomView(new CommonRefreshBottomView(context));
    }
}
