/*
 * Inflates the view_tuwenreply layout into itself and adds no fields, listeners or state of its
 * own.
 */
package com.zalberex.www.bgi.User.AnswerQuestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalberex.www.bgi.R;

public class TuwenReplyView extends RelativeLayout {


    public TuwenReplyView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_tuwenreply,this);
    }

}
