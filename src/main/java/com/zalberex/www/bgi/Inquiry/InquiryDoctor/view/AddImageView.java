package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalberex.www.bgi.R;

/**
 * The tile that adds an image; AddImageCollectionItem wires its addBtn.
 */
public class AddImageView extends RelativeLayout {

    public AddImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sample_add_image_view, this);
    }
}
