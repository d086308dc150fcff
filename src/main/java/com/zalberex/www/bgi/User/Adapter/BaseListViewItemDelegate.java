/*
 * Callback interface that reports which list row position a user selected.
 */
package com.zalberex.www.bgi.User.Adapter;

public interface BaseListViewItemDelegate {
    public  void cellSelected(int position);
}
