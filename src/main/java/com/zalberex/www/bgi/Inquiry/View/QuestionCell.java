/*
 * Shows a single question title in a row. The constructor caches the title view, and setInfo
 * stores the QuestionDetail so that getInfo returns the same object whose title is on screen.
 */
package com.zalberex.www.bgi.Inquiry.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.Inquiry.Model.QuestionDetail;
import com.zalberex.www.bgi.R;

public class QuestionCell extends RelativeLayout {

    TextView title;
    QuestionDetail info;

    public QuestionCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(context).inflate(R.layout.question_item,this);
        title = (TextView) inflate.findViewById(R.id.questionTitle);
    }

    public QuestionDetail getInfo() {
        return info;
    }

    /**
     * The object is stored before its title is shown, so a later getInfo always matches the
     * displayed text.
     */
    public void setInfo(QuestionDetail info) {
        this.info = info;
        title.setText(info.getTitle());
    }
}
