/*
 * View holder for one search label; it finds the title TextView once, and setTitle writes the
 * record text into it.
 */
package com.zalberex.www.bgi.Search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

public class SearchResultLabel extends RecyclerView.ViewHolder{

    TextView titleLB;

    public SearchResultLabel(View view)
    {
        super(view);
        titleLB = view.findViewById(R.id.title);
    }

    public void setTitle(String title) {
        titleLB.setText(title);
    }
}
