/*
 * Draws a two-tab header, with doctor questions at index 0 and task questions at index 1, each tab
 * having a button and an indicator line. A tap first restyles the tabs through tabSelected and
 * then reports the index to the optional InquiryTabCellInterface, so the view is already updated
 * when the listener runs. tabSelected can also be called from outside to set the starting tab
 * without notifying the listener.
 */
package com.zalberex.www.bgi.Inquiry.View;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalberex.www.bgi.R;

public class InquiryTabCell extends RelativeLayout {

    Button doctorBtn;
    Button taskBtn;

    ImageView doctorIndicator;
    ImageView taskIndicator;

    InquiryTabCellInterface listener;

    public InquiryTabCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.inquiry_tab_item, this);

        doctorBtn = (Button) findViewById(R.id.doctor_question);
        taskBtn = (Button) findViewById(R.id.task_question);

        doctorIndicator = (ImageView) findViewById(R.id.selectedline1);
        taskIndicator = (ImageView) findViewById(R.id.selectedline2);

        doctorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSelected(0);
                if (listener != null) listener.tabSelected(0);
            }
        });
        taskBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSelected(1);
                if (listener != null) listener.tabSelected(1);
            }
        });
    }

    /**
     * The colors are chosen only by index == 0, while bold text and the indicators need an exact
     * match. So index 2 would give the task tab the selected color with neither tab bold and both
     * indicators GONE.
     */
    public void tabSelected(int index){
        doctorBtn.setTextColor(getResources().getColor(index==0?R.color.color2f2f2f:R.color.colorTabNormal));
        TextPaint doctorPaint = doctorBtn.getPaint();
        doctorPaint.setFakeBoldText(index==0);
        taskBtn.setTextColor(getResources().getColor(index==0?R.color.colorTabNormal:R.color.color2f2f2f));
        TextPaint taskPaint = taskBtn.getPaint();
        taskPaint.setFakeBoldText(index==1);
        doctorIndicator.setVisibility(index == 0 ? VISIBLE : GONE);
        taskIndicator.setVisibility(index == 1 ? VISIBLE : GONE);

    }

    public InquiryTabCellInterface getListener() {
        return listener;
    }

    public void setListener(InquiryTabCellInterface listener) {
        this.listener = listener;
    }

    public interface InquiryTabCellInterface{
        public void tabSelected(int type);
    }
}
