/*
 * Shows a launch screen with a centred square image sized from the window, then after one second
 * opens MainActivity and finishes itself so that back does not return here.
 */
package com.zalberex.www.bgi.Launch;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

public class LaunchActivity extends CommonBaseActivity{
    ImageView icon ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        hideActionBar();



        icon = (ImageView) findViewById(R.id.ads);
        // The side is two thirds of the window width in pixels while px2dp of that value is at
        // most 344; otherwise 344 is passed as the side.
        int size = Utility.px2dp(Utility.getWindowWidth() * 2 / 3)<=344?Utility.getWindowWidth() * 2 / 3:344;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size,size);
        layoutParams.topMargin = Utility.px2dp(Utility.getWindowHeight())/2-50;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        icon.setLayoutParams(layoutParams);



        // Posting through the image view delays the switch by 1000 ms and runs it on the UI
        // thread.
        icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utility.startAction(LaunchActivity.this,MainActivity.class);
                finish();
            }
        }, 1000);

    }
}
