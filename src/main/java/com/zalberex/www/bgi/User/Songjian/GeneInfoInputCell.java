/*
 * Draws one picture that fills the cell's width, with the height following the picture. The layout
 * inflater uses the only constructor, the one that takes attributes.
 */
package com.zalberex.www.bgi.User.Songjian;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A tappable entry of the sample-entry screen showing one service's picture.
 */
public class GeneInfoInputCell extends RelativeLayout {

    private final ImageView avatar;

    public GeneInfoInputCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatar = new ImageView(context);
        // Together with the WRAP_CONTENT height below, this makes the cell's height follow the
        // image's aspect ratio instead of leaving blank bands.
        avatar.setAdjustViewBounds(true);
        avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(avatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAvatar(int resId) {
        avatar.setImageResource(resId);
    }
}
