/*
 * Two-tab header that switches between news (tag 0) and video (tag 1). A tap first restyles both
 * tabs through setSelected and then reports the tag to the delegate, so the delegate must be set
 * before any tap. setSelected is public, so the owner can also call it directly to set the
 * starting look.
 */
package com.zalberex.www.bgi.News.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;

public class NewsSegmentTitle extends RelativeLayout{

    TextView news;
    TextView video;
    ImageView newsLine;
    ImageView videoLine;

    public interface NewsSegmentTitleDelegate {
        public void titleSelected(int tag);
    }
    /**
     * Dereferenced without a null check in both click handlers.
     */
    NewsSegmentTitleDelegate mNewsSegmentTitleDelegate;

    public void setNewsSegmentTitleDelegate(NewsSegmentTitleDelegate delegate) {
        this.mNewsSegmentTitleDelegate = delegate;
    }

    public NewsSegmentTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view  = LayoutInflater.from(context).inflate(R.layout.view_news_segment_title, this);
        this.news = (TextView) view.findViewById(R.id.text1);
        this.video = (TextView) view.findViewById(R.id.text2);
        this.newsLine = (ImageView) view.findViewById(R.id.line1);
        this.videoLine = (ImageView) view.findViewById(R.id.line2);
        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(1);
                mNewsSegmentTitleDelegate.titleSelected(1);
            }
        });
        news.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(0);
                mNewsSegmentTitleDelegate.titleSelected(0);
            }
        });
    }

    /**
     * Overloads View.setSelected(boolean) with an int tag rather than overriding it. Lines check
     * tag == 1 and tag == 0, but text checks only tag == 0. So tag 2 leaves both underlines in the
     * default background while styling video's text as selected (color6dbbfe, 18 sp) and news as
     * unselected (16 sp).
     */
    public void setSelected(int tag) {
        this.videoLine.setBackgroundColor(getResources().getColor(tag == 1? R.color.color6dbbfe: R.color.colorDefaultBackground));
        this.newsLine.setBackgroundColor(getResources().getColor(tag == 0? R.color.color6dbbfe: R.color.colorDefaultBackground));
        this.video.setTextColor(getResources().getColor(tag == 0? R.color.color383838: R.color.color6dbbfe));
        this.news.setTextColor(getResources().getColor(tag == 0? R.color.color6dbbfe: R.color.color383838));
        this.video.setTextSize(tag == 0? 16: 18);
        this.news.setTextSize(tag == 0? 18: 16);
    }

}
