/*
 * View holder for the hot-search section header; it only keeps the inflated view.
 */
package com.zalberex.www.bgi.Search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HotSearchSectionHeader extends RecyclerView.ViewHolder {

    public HotSearchSectionHeader(View view) {
        super(view);
    }
}
