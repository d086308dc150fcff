/*
 * Callback through which NewsAdapter reports a tapped row's view and its list position.
 */
package com.zalberex.www.bgi.News.Adapter;

import android.view.View;

public interface NewsAdapterDelegate {
    void itemSelected(View view, int position);
}
