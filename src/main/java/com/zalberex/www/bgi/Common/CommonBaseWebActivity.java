/*
 * Hosts one AgentWeb browser page in an activity. The URL and title arrive as intent extras (see
 * startAction) and are read by getBundleInfo in onCreate. addWebView then builds the web view,
 * swaps in a token login link when a user and token are stored, and applies the settings. The
 * WebViewClient and chrome delegate pass page start, finish, link and alert events to hooks
 * (pageStarted, pageFinished, overrideUrl, JSAlert) that subclasses replace. currentUrl keeps the
 * last URL those callbacks saw, and onResume reads it.
 */
package com.zalberex.www.bgi.Common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zalberex.www.bgi.Loading.LoadingDialog;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClientDelegate;

import java.util.HashMap;
import java.util.Map;

public class CommonBaseWebActivity extends CommonBaseActivity {
    /**
     * Page asked for by the caller; getBundleInfo sets it and addWebView reads it, so it must be
     * set before the web view is added.
     */
    String url;
    /**
     * Last URL reported by the WebViewClient; null until the first page event.
     */
    String currentUrl;

    /**
     * Extra keys shared by startAction, which writes them, and getBundleInfo, which reads them.
     */
    public static final String URLARGUMENT = "url";
    public static final String TITLEARGUMENT = "title";

    public String getNavTitle() {
        return navTitle;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public String navTitle;
    /**
     * Null until addWebView runs; getAgentWebview uses it unchecked, so actionBarBackClicked needs
     * addWebView to have run first.
     */
    public AgentWeb mAgentWeb;


    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_common_base_web);
        // Must come before addWebView, which reads the url this stores.
        getBundleInfo();
        // Opened itself (startAction), it loads the page; subclasses set their own layout and add
        // the web view there.
        if (getClass() == CommonBaseWebActivity.class) {
            addWebView(R.id.webView);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        showBackArrow(canBack());
        // On return to the activity while the last seen URL contains "alipay", the web view steps
        // back one page, so the user sees the page before that one.
        if(currentUrl != null && currentUrl.contains("alipay")){
            this.getAgentWebview().goBack();
        }
    }

    public void addWebView(int containerId)
    {
        // Starts from the caller's URL, which is used as is when no user or token is stored.
        String url = this.getUrl();
        // With a stored user and token the page opens through the app-login entry, passing mobile,
        // token and the original URL as Base64 in backurl; NO_WRAP keeps the value on one line,
        // e.g. a url of "a" gives "YQ==". getUrl() must not be null here, or getBytes throws.
        if(MyApplication.getUserInfo() != null && MyApplication.getCurrentToken() != null){
            Map<String,String> param = new HashMap<>();
            param.put("mobile", MyApplication.getUserInfo().getMobile());
            param.put("token", MyApplication.getCurrentToken());
            param.put("backurl", Base64.encodeToString(this.getUrl().getBytes(),Base64.NO_WRAP));
            url = "https://www.demoshop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=account.applogin" + Utility.query(param);
        }
        // Fills the given container, shows a coloured progress indicator, uses strict security
        // checks and the two clients below, then starts loading.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) this.findViewById(containerId), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(this.getResources().getColor(R.color.color6dbbfe))
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebViewClient(this.webViewClient)
                .setWebChromeClient(webChromeClientDelegate)
                .createAgentWeb()
                .ready()
                .go(url);
        // getAgentWebview needs mAgentWeb assigned, so settings come only after the builder
        // returns.
        this.initWebSettings();
        mAgentWeb.clearWebCache();
    }

    /**
     * The WebView AgentWeb created; requires addWebView to have run.
     */
    public WebView getAgentWebview(){
        return  mAgentWeb.getWebCreator().getWebView();
    }

    public void initWebSettings() {
        WebSettings webSettings = this.getAgentWebview().getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString("demoshop demo-app demo-app-new android");
        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);			//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);		// 缩放至屏幕的大小
    }


    /**
     * onPageFinished first sets currentUrl to the starting url, then this default replaces it with
     * the finished URL; an override that skips super leaves the starting url in place.
     */
    public void pageFinished(WebView view, String url){
        this.currentUrl = url;
    }

    /**
     * The client assigns currentUrl again after this returns, so an override cannot change it.
     */
    public void pageStarted(WebView view, String url, Bitmap favicon){
        this.currentUrl = url;
    }
    /**
     * false lets the web view show its default alert; an override that handles the alert confirms
     * the JsResult and returns true.
     */
    public boolean JSAlert(WebView view, String url, String message, JsResult result){
        return false;
    }
    /** null lets the WebView load the link itself, so pageStarted sees (and may route) it. */
    public Boolean overrideUrl(WebView view, String url){
        // An override returns TRUE to cancel the load or FALSE to let it go on;
        // shouldOverrideUrlLoading passes that value back unchanged.
        Log.v("url",url);
        return null;
    }


    public WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            currentUrl = getUrl();
            CommonBaseWebActivity.this.pageFinished(view,url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CommonBaseWebActivity.this.pageStarted(view,url,favicon);
            // Assigned after the hook, so currentUrl ends up as the started URL whatever
            // pageStarted does.
            currentUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Saved before the hook runs, so overrideUrl already sees the new link in currentUrl.
            currentUrl = url;
            Boolean result = overrideUrl(view,url);
            // null means no choice was made, so the default WebViewClient decision applies.
            if(result == null){
                return super.shouldOverrideUrlLoading(view,url);
            }else{
                return result;
            }
        }
    };

    /**
     * Only alerts are rerouted; other chrome events keep the delegate's default behaviour.
     */
    public WebChromeClientDelegate webChromeClientDelegate = new WebChromeClientDelegate(new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return JSAlert(view,url,message,result);
        }
    });

    @Override
    public void actionBarBackClicked(View view) {
        // Back walks the web history first and closes the activity only when there is none left.
        if(getAgentWebview().canGoBack()){
            this.getAgentWebview().goBack();
        }else{
            finish();
        }
    }

    private LoadingDialog loadingDialog;

    @Override
    public void showDialog(String message) {
        // A dialog still showing is dismissed first so that one loading dialog at most is on
        // screen; each call builds a new one with the message.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this,message);
        loadingDialog.show();
    }

    @Override
    public void dismissDialog() {
        // Does nothing before the first showDialog.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    public void getBundleInfo(){
        // Missing extras or keys leave url and title unchanged, so url stays null unless setUrl
        // was called.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            String urlStr = bundle.getString(URLARGUMENT);
            if(urlStr != null){
                this.setUrl(urlStr);
            }
            String title = bundle.getString(TITLEARGUMENT);
            if(title != null){
                this.setNavTitle(title);
                // The title goes to the action bar at once as well.
                this.setActionTitle(this.getNavTitle());
            }
        }
    }



    /**
     * 获得url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置url
     */
    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * 通过url和title用本Activity打开一个浏览器页面
     */
    public static void startAction(Context activity, String url, String title) {
        // Starts the base class itself, so onCreate adds the web view to R.id.webView.
        Intent intent = new Intent(activity, CommonBaseWebActivity.class);
        intent.putExtra(URLARGUMENT, url);
        intent.putExtra(TITLEARGUMENT, title);
        activity.startActivity(intent);
    }

}
