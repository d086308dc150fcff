/*
 * Holds a section title row. setHeader writes the given text into its title view and is the only
 * way this holder changes after it is built.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

public class SectionHeaderView extends RecyclerView.ViewHolder {

    TextView title;
    public SectionHeaderView(@NonNull View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
    }

    public void setHeader(String title){
        this.title.setText(title);
    }
}
