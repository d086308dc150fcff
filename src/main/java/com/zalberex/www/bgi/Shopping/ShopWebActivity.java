/*
 * Shop web page screen that sets its own layout and registers the layout's web view with
 * CommonWebActivity; startAction is the entry point, packing the page and title as the "url" and
 * "title" intent extras.
 */
package com.zalberex.www.bgi.Shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.zalberex.www.bgi.Homepage.CommonWebActivity;
import com.zalberex.www.bgi.R;

public class ShopWebActivity extends CommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_web);

        addWebView(R.id.webView);

    }


    @Override
    public void pageFinished(WebView view, String url) {
        super.pageFinished(view, url);

    }

    /**
     * Takes any Context; NewShoppingFragment calls it only after its login check in openUrl.
     */
    public static void startAction(Context context, String page, String title){
        Intent intent = new Intent(context, ShopWebActivity.class);
        intent.putExtra("url", page);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


}
