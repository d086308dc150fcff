/*
 * Callback through which the circle list reports which category's button was pressed, passing that
 * row's detail object.
 */
package com.zalberex.www.bgi.Circle.adapter;

import com.zalberex.www.bgi.Circle.model.CircleCategoryDetail;

public interface CircleItemClickListener {
    void circleItemClicked(CircleCategoryDetail info);
}
