/*
 * Compound relative layout that inflates sample_edit_image_view into itself when created from XML,
 * so the layout's views become its direct children.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalberex.www.bgi.R;

public class EditImageView extends RelativeLayout {


    public EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(R.layout.sample_edit_image_view, this);
    }
}
