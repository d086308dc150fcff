// Stand-in for the AgentWeb library's WebChromeClientDelegate: a WebChromeClient passing the JS dialogs to the
// client it wraps.
package com.just.agentweb;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Only the JS dialogs reach the wrapped client; the library's delegate forwards its other
 * callbacks too.
 */
public class WebChromeClientDelegate extends WebChromeClient {
    private final WebChromeClient delegate;

    public WebChromeClientDelegate(WebChromeClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return delegate.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return delegate.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return delegate.onJsPrompt(view, url, message, defaultValue, result);
    }
}
