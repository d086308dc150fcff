package com.zalberex.www.bgi.Homepage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Bridge for web pages: an image tapped in the page is shown full screen.
 */
public class JSBridge {

    private final Activity activity;

    public JSBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called by the page's script (on the WebView's thread) with the image URL; a tap on the
     * shown image closes it.
     */
    @JavascriptInterface
    public void openImage(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                ImageView imageView = new ImageView(activity);
                imageView.setBackgroundColor(Color.BLACK);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(imageView);
                Glide.with(activity).load(url).into(imageView);
                dialog.show();
            }
        });
    }
}
