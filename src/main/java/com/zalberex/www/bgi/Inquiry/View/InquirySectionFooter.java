/*
 * Inflates the doctor footer layout into this LinearLayout and holds no state or behaviour beyond
 * its constructor.
 */
package com.zalberex.www.bgi.Inquiry.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalberex.www.bgi.R;

public class InquirySectionFooter extends LinearLayout {
    public InquirySectionFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.doctor_footer,this);
    }
}
