/*
 * A row inflated from cell_mywenzhen that shows a drawable icon and a title. It has only a Context
 * constructor, so it is made in code rather than from XML.
 */
package com.zalberex.www.bgi.User.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;

public class MyWenzhencell extends RelativeLayout {
    ImageView iconIV;
    TextView titleTV;
    public MyWenzhencell(Context context) {
        super(context);
        View mContentView = LayoutInflater.from(context)
                .inflate(R.layout.cell_mywenzhen, this);
        iconIV = mContentView.findViewById(R.id.image);
        titleTV = mContentView.findViewById(R.id.title);
    }
    public void setInfo(String title,int icon,OnClickListener listener) {

        iconIV.setImageResource(icon);
        titleTV.setText(title);
        // getRootView returns the top of the hierarchy once the cell is attached, and the cell
        // itself before that. The listener therefore lands on a different view depending on when
        // this runs.
        getRootView().setOnClickListener(listener);
    }
}
