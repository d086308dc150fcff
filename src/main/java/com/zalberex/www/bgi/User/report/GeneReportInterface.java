/*
 * Bridge object exposed to page JavaScript; its one callable method, back(), forwards to the
 * delegate, which must be set before the page calls it.
 */
package com.zalberex.www.bgi.User.report;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class GeneReportInterface {
    public GeneReportDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(GeneReportDelegate delegate) {
        this.delegate = delegate;
    }

    GeneReportDelegate delegate;
    Context context;

    public GeneReportInterface(Context context) {
        this.context = context;
    }

    interface GeneReportDelegate {
        void back();
    }

    @JavascriptInterface
    public void back() {
        delegate.back();
    }
}
