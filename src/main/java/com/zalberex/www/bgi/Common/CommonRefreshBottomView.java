/*
 * Footer view for the tkrefresh pull-up layout. getView inflates common_refresh_bottom_view once
 * into this LinearLayout and keeps its tips text; the pull callbacks then switch that text between
 * the pull-up and release prompts. startAnim, onFinish and reset do nothing.
 */
package com.zalberex.www.bgi.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;
import com.lcodecore.tkrefreshlayout.IBottomView;

public class CommonRefreshBottomView extends LinearLayout implements IBottomView {

    /**
     * Null until getView runs, so onPullingUp and onPullReleasing need the layout to have called
     * getView first.
     */
    TextView tips;
    View rootView;

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {}

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        // Set on every pull update; while the pull lasts the text stays on the pull-up prompt.
        tips.setText(getResources().getText(R.string.pullUpStr));
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        tips.setText(getResources().getText(R.string.releaseRefreshStr));
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {}

    @Override
    public View getView() {
        // Inflates only on the first call, so repeated calls don't add the layout twice.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.common_refresh_bottom_view, null);
            tips = rootView.findViewById(R.id.tips);
            addView(rootView);
        }
        return getRootView();
    }

    public CommonRefreshBottomView(Context context) {
        super(context);
    }

    public CommonRefreshBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonRefreshBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
