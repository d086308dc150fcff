/*
 * Builds its two child views in code, with no layout file: an icon followed by a grey 14sp hint,
 * on a light grey background with rounded corners. Every size is scaled by the display density. At
 * density 3, for example, the horizontal padding is 30 px, the icon 48 px and the corner radius 48
 * px.
 */
package com.zalberex.www.bgi.Common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search bar at the top of a tab: an icon and a hint in a rounded box. A tap calls the listener
 * given to setInfo, which opens the tab's search screen.
 */
public class NavSearchBar extends LinearLayout {

    private final ImageView icon;
    private final TextView hint;

    public NavSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        // The vertical padding is half the horizontal, for example 15 px against 30 px at density
        // 3, using integer division.
        setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#f2f2f2"));
        background.setCornerRadius(16 * density);
        setBackground(background);

        icon = new ImageView(context);
        int size = (int) (16 * density);
        addView(icon, new LayoutParams(size, size));
        hint = new TextView(context);
        hint.setTextColor(Color.parseColor("#999999"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Only the hint has a left padding, which leaves a gap between icon and hint.
        hint.setPadding(padding / 2, 0, 0, 0);
        addView(hint);
    }

    /**
     * Replaces any earlier click listener. A LinearLayout is not clickable by default, so the bar
     * ignores taps until this is called.
     */
    public void setInfo(int iconRes, String hintText, OnClickListener listener) {
        icon.setImageResource(iconRes);
        hint.setText(hintText);
        setOnClickListener(listener);
    }
}
