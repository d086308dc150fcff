package com.zalberex.www.bgi.Inquiry.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;

/**
 * Section title row: an optional icon, the title and an optional "more" link.
 */
public class InquirySectionHeader extends RelativeLayout {

    ImageView icon;
    TextView title;
    TextView more;

    public InquirySectionHeader(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * A header showing the title alone.
     */
    public InquirySectionHeader(Context context, String title) {
        this(context, (AttributeSet) null);
        this.title.setText(title);
    }

    public InquirySectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.inquiry_section_header, this);
        icon = findViewById(R.id.sectionIcon);
        title = findViewById(R.id.sectionTitle);
        more = findViewById(R.id.sectionMore);
    }

    /**
     * Shows the icon and the "more" link; the listener runs when the link is tapped.
     */
    public void setTitle(String titleStr, Integer iconRes, OnClickListener listener) {
        title.setText(titleStr);
        icon.setImageResource(iconRes);
        icon.setVisibility(VISIBLE);
        more.setVisibility(VISIBLE);
        more.setOnClickListener(listener);
    }
}
