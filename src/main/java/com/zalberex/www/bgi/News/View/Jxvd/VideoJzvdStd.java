package com.zalberex.www.bgi.News.View.Jxvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The player of one video cell (R.layout.cell_video, id videoplayer), usable from XML.
 */
public class VideoJzvdStd extends JzvdStd {

    public VideoJzvdStd(Context context) {
        super(context);
    }

    public VideoJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
