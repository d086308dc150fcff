/*
 * View holder for the recent-search section header. It looks up the title text and the trash-can
 * image once. setInfo lets the owning adapter attach the click handler that clears the stored
 * recent list.
 */
package com.zalberex.www.bgi.Search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

public class RecentSearchSectionHeader extends RecyclerView.ViewHolder {

    TextView titleTV;
    ImageView trashImg;
    public RecentSearchSectionHeader(View view) {
        super(view);
        titleTV = view.findViewById(R.id.title);
        trashImg = view.findViewById(R.id.trashcan);
    }

    public void setInfo(View.OnClickListener removeListener)
    {
        trashImg.setOnClickListener(removeListener);
    }
}
