/*
 * A section header inflated from mycircle_section_header, with a title and a "more" button.
 * setTitle sets the text, whether the button shows, and what the button does.
 */
package com.zalberex.www.bgi.User.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;

public class MyCircleSectionHeader extends RelativeLayout {
    TextView titleTV;
    Button checkMoreBtn;
    public MyCircleSectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        View mContentView = LayoutInflater.from(context)
                .inflate(R.layout.mycircle_section_header, this);
        titleTV = mContentView.findViewById(R.id.title);
        checkMoreBtn = mContentView.findViewById(R.id.more);

    }

    public void setTitle(String title, Boolean showMore,OnClickListener listener) {
        titleTV.setText(title);
        // INVISIBLE keeps the button's space, so the title layout does not shift. showMore is a
        // boxed Boolean, so null throws when unboxed.
        checkMoreBtn.setVisibility(showMore ? VISIBLE : INVISIBLE);
        checkMoreBtn.setOnClickListener(listener);
    }
}
