/*
 * Callback interface reporting the adapter position of a tapped RecyclerView item.
 */
package com.zalberex.www.bgi.User.Adapter;

public interface RecycleViewItemDelegate {
    public void itemClicked(int position);
}
