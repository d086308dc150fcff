/*
 * Separator row that inflates its layout into itself and holds no data; DoctorDetailAdapter places
 * it at row 4, only when an answer list is present.
 */
package com.zalberex.www.bgi.Inquiry.DoctorDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalberex.www.bgi.R;

public class DoctorDetailSeperateCell extends LinearLayout
{
    public DoctorDetailSeperateCell(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.sample_doctor_detail_seperate_cell,this);
    }
}
