/*
 * A row inflated from my_circle_post_cell that shows one post title. setInfo fills the text and
 * makes the whole row clickable.
 */
package com.zalberex.www.bgi.User.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;

public class MyCirclePostCell  extends RelativeLayout {
    TextView titleTV;

    public MyCirclePostCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        View mContentView = LayoutInflater.from(context)
                .inflate(R.layout.my_circle_post_cell, this);
        titleTV = mContentView.findViewById(R.id.title);

    }
    /**
     * The listener goes on the cell itself, not on the title, so a tap anywhere on the row
     * triggers it. Each call replaces the previous listener.
     */
    public void setInfo(String title, OnClickListener listener){
        titleTV.setText(title);
        setOnClickListener(listener);
    }
}
