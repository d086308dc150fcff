/*
 * Shows a title, a question title and one button: setTitles replaces both texts, and
 * setButtonListener attaches the click handler and keeps it in the listener field. The layout is
 * inflated into this view, so its children are found with findViewById on this view itself.
 */
package com.zalberex.www.bgi.Inquiry.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;

public class InquiryTopView extends RelativeLayout {
    TextView title;
    TextView questionTitle;
    OnClickListener listener;
    Button questionBtn;
    public InquiryTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.inquiry_top_item,this);
        title = (TextView) findViewById(R.id.title);
        questionTitle = (TextView) findViewById(R.id.questionTitle);
        questionBtn = (Button) findViewById(R.id.questionBtn);

    }

    public void setTitles(String title,String questionTitle){
        this.title.setText(title);
        this.questionTitle.setText(questionTitle);
    }
    public void setButtonListener(OnClickListener listener){
        this.listener = listener;
        questionBtn.setOnClickListener(listener);
    }
}
