/*
 * Inflates default_describle_cell into itself when constructed and keeps its three child views.
 * setInfo then fills them, so it can be called again to change what the block shows.
 */
package com.zalberex.www.bgi.Inquiry.DoctorDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;

/**
 * A titled text block of the doctor page (specialty, background): icon and title above the text.
 */
public class DefaultDescribleCell extends RelativeLayout {

    ImageView icon;
    TextView title;
    TextView text;

    public DefaultDescribleCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.default_describle_cell, this);
        icon = findViewById(R.id.describleIcon);
        title = findViewById(R.id.describleTitle);
        text = findViewById(R.id.describleText);
    }

    /**
     * iconRes must be a drawable resource id, since setImageResource loads it.
     */
    public void setInfo(int iconRes, String titleStr, String textStr) {
        icon.setImageResource(iconRes);
        title.setText(titleStr);
        text.setText(textStr);
    }
}
