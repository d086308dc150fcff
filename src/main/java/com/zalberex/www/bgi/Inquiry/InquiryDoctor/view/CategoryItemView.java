/*
 * Compound layout that fills itself from sample_category_item_view when built from XML; inflating
 * with this as root makes the layout's views its children.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalberex.www.bgi.R;

public class CategoryItemView extends LinearLayout {

    public CategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(R.layout.sample_category_item_view, this);
    }
}
