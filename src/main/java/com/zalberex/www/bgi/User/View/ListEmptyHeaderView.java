/*
 * A RelativeLayout that, when built from XML, inflates the list_empty_view layout straight into
 * itself as its only content.
 */
package com.zalberex.www.bgi.User.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalberex.www.bgi.R;

public class ListEmptyHeaderView extends RelativeLayout {
    public ListEmptyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.list_empty_view,this);
    }
}
