package com.zalberex.www.bgi.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Empty placeholder row, shown while a list's data has not arrived.
 */
public class DefaultCell extends View {

    public DefaultCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
