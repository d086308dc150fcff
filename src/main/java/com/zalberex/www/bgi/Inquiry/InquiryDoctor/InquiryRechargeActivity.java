/*
 * Shows a web page for topping up the inquiry balance and reloads that page each time the screen
 * becomes visible again, e.g. after returning from a payment page. startAction is the entry point
 * that packs the url and title extras.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalberex.www.bgi.Homepage.CommonWebActivity;
import com.zalberex.www.bgi.R;

public class InquiryRechargeActivity extends CommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_recharge);
        addWebView(R.id.webView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart() so the web view created in onCreate exists; a reload happens
        // on every return to the foreground.
        getAgentWebview().reload();
    }


    @Override
    public void actionBarBackClicked(View view) {
        // finish() after the base handling closes this screen.
        super.actionBarBackClicked(view);
        finish();
    }



    public static void startAction(Context context, String url, String title) {
        Intent intent = new Intent(context, InquiryRechargeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
