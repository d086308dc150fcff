/*
 * Bridge object registered as songjian in GeneInputWebActivity, which lets page scripts open the
 * barcode scanner.
 */
package com.zalberex.www.bgi.User.Songjian;

import android.webkit.JavascriptInterface;

import com.google.zxing.integration.android.IntentIntegrator;

public class SongjianJS {
    private GeneInputWebActivity activity;
    public SongjianJS(GeneInputWebActivity activity) {
        this.activity = activity;
    }

    /**
     * The annotation makes this method callable from page JavaScript. The scan result comes back
     * through the activity's onActivityResult.
     */
    @JavascriptInterface
    public void scan() {
        // The integrator is bound to the web activity, so that activity is the one that receives
        // the result.
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setOrientationLocked(false);
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.initiateScan();
    }
}
