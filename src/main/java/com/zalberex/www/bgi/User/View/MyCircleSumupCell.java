/*
 * A summary row inflated from my_circle_sumup_cell that shows three counts: posts, replies and
 * favorites. setNums writes them as decimal text.
 */
package com.zalberex.www.bgi.User.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;

public class MyCircleSumupCell  extends RelativeLayout {
    TextView postNum,replyNum,favoriteNum;
    public MyCircleSumupCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context)
                .inflate(R.layout.my_circle_sumup_cell, this);
        // findViewById on this works because inflate attached the layout under this view.
        postNum = (TextView) findViewById(R.id.postNum);
        replyNum= (TextView) findViewById(R.id.replyNum);
        favoriteNum= (TextView) findViewById(R.id.favoriteNum);



    }

    public void setNums(int post, int reply,int star){

        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id rather than text.
        postNum.setText(String.valueOf(post));
        replyNum.setText(String.valueOf(reply));
        favoriteNum.setText(String.valueOf(star));
    }
}
