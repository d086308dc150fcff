/*
 * A row inflated from my_circle_reply_cell for one reply. It shows the title of the parent post
 * and the reply text, and the whole row reacts to taps.
 */
package com.zalberex.www.bgi.User.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.Model.CircleReplyModel;

public class MyCircleReplycell extends RelativeLayout {
    TextView titleTV;
    TextView contentTV;

    public MyCircleReplycell(Context context, AttributeSet attrs) {
        super(context, attrs);
        View mContentView = LayoutInflater.from(context)
                .inflate(R.layout.my_circle_reply_cell, this);
        titleTV = mContentView.findViewById(R.id.title);
        contentTV = mContentView.findViewById(R.id.replyContent);

    }

    public void setInfo(CircleReplyModel model, OnClickListener listener){
        titleTV.setText(model.getParenttitle());
        // The fixed prefix is joined to the content, so "ok" shows as "回复:ok". A null content
        // shows as "回复:null" under Java string concatenation.
        contentTV.setText("回复:" + model.getContent());
        // The listener is set on the whole cell, so it replaces any earlier one.
        setOnClickListener(listener);
    }
}
