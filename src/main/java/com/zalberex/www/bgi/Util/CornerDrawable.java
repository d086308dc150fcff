/*
 * Replaces a view's background with a solid-color GradientDrawable whose corners are rounded by
 * the given radius in pixels.
 */
package com.zalberex.www.bgi.Util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class CornerDrawable {
    public static void addCorner(View view, int roundRadius, int fillColor) {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        view.setBackgroundDrawable(gd);
    }
}
