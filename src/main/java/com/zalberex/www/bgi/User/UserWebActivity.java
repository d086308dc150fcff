/*
 * Shows a web page in a screen built on CommonWebActivity: it sets the layout holding the web view
 * and makes the action-bar back button step back through page history before closing.
 */
package com.zalberex.www.bgi.User;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.Homepage.CommonWebActivity;
import com.zalberex.www.bgi.R;

public class UserWebActivity extends CommonWebActivity {
    CommonRefreshLayout refreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_web);
        // addWebView runs after setContentView so that the R.id.webView container already exists.
        addWebView(R.id.webView);
    }

    @Override
    public void pageFinished(WebView view, String url) {
        super.pageFinished(view, url);
    }

    @Override
    public void actionBarBackClicked(View view) {
        // Goes back one page while the web view has history; on the first page the screen closes.
        if (getAgentWebview().canGoBack()) {
            getAgentWebview().goBack();
        } else {
            finish();
        }
    }

    /**
     * 打开当前activity
     */
    public static void startAction(Context context, String url, String title) {
        // Callers pass the page address and the screen title as the url and title extras.
        Intent intent = new Intent(context, UserWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

}
