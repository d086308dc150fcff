/*
 * Header view for the tkrefresh pull-down layout. getView inflates common_refresh_header once and
 * starts an animated GIF in its image with Glide, and the pull callbacks leave the view unchanged.
 * onFinish reports the end of its animation at once, so the layout never waits on this header.
 */
package com.zalberex.www.bgi.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalberex.www.bgi.R;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class CommonRefreshHeaderView extends FrameLayout implements IHeaderView {

    View rootView;

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {}

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // Calling back right away ends the finish step with no closing animation.
        animEndListener.onAnimEnd();
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {}

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void reset() {}

    @Override
    public View getView() {
        // Inflates and starts the GIF load only on the first call, so the layout is never added
        // twice.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.common_refresh_header, null);
            ImageView imageView = rootView.findViewById(R.id.image);
            Glide.with(getContext()).asGif().load(R.mipmap.refresh).into(imageView);
            addView(rootView);
        }
        return getRootView();
    }

    /**
     * This is the only constructor, so the header can only be built with an AttributeSet, as when
     * it is inflated from XML.
     */
    public CommonRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
