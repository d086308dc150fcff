/*
 * Custom title bar view. When it is created from XML, it inflates the actionbar layout into itself
 * and keeps references to the title text and to the back and share buttons.
 */
package com.zalberex.www.bgi.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;

public class NavigationBar extends RelativeLayout {

    TextView title;
    ImageButton backBtn,shareBtn;

    public ImageButton getBackBtn() {
        return backBtn;
    }

    /**
     * This only swaps the stored reference; the button already inflated into this layout stays in
     * the view hierarchy.
     */
    public void setBackBtn(ImageButton backBtn) {
        this.backBtn = backBtn;
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.actionbar,this);
        title = v.findViewById(R.id.action_bar_title);
        backBtn = v.findViewById(R.id.action_bar_back);
        shareBtn = v.findViewById(R.id.action_bar_share);
    }
}
