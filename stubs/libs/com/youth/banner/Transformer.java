// Stand-in for the Banner 1.x library's Transformer: page-change animations for Banner.setBannerAnimation.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    /** The incoming page rises from behind: it fades in and grows from 75 % while the outgoing page slides away. */
    public static final ViewPager.PageTransformer DepthPage = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(android.view.View page, float position) {
            boolean behind = position > 0 && position <= 1;
            float scale = behind ? 0.75f + 0.25f * (1 - position) : 1f;
            page.setAlpha(position <= -1 || position > 1 ? 0f : behind ? 1 - position : 1f);
            page.setTranslationX(behind ? page.getWidth() * -position : 0f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };
}
