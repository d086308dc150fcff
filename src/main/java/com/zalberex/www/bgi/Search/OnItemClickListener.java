/*
 * Callback for a tap on one item, given the item's view and its adapter position.
 */
package com.zalberex.www.bgi.Search;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view , int position);
}
