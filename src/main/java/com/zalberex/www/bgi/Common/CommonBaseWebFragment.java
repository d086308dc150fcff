/*
 * Shows a web page in a fragment through AgentWeb and links the page to native features by way of
 * JavaScript alerts. onViewCreated builds the web view in the fragment's root layout and loads
 * either the given URL or, with a stored user and token, a login link that carries it. After each
 * page finishes, the client injects two jQuery handlers that raise alert('login') and
 * alert('share'). JSAlert catches these and the 'wechatPay' alert, reads values back from the page
 * with evaluateJavascript, and hands them to UserHelper, the share sheet or the WeChat API. The
 * host activity must implement CallBackListener, which gets back-button visibility after each
 * load.
 */
package com.zalberex.www.bgi.Common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.zalberex.www.bgi.Homepage.CommonWebActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClientDelegate;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

public class CommonBaseWebFragment extends CommonBaseFagment {

    String url;
    CallBackListener callBackListener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cast here; a host that does not implement CallBackListener throws
        // ClassCastException when the fragment is created.
        callBackListener = (CallBackListener) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's root must be a RelativeLayout, because onViewCreated casts the view to one.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_common_base, container, false);
        return view;
    }

    /**
     * Null until onViewCreated, so getAgentWebview and backBarBtnClicked depend on the view having
     * been created.
     */
    AgentWeb mAgentWeb;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyApplication myApplication = (MyApplication) this.getActivity().getApplication();
        String url = this.getUrl();
        if(MyApplication.getUserInfo() != null && MyApplication.getCurrentToken() != null){
            Map<String,String> param = new HashMap<>();
            param.put("mobile", MyApplication.getUserInfo().getMobile());
            param.put("token", MyApplication.getCurrentToken());
            // setUrl must be called before the view is created, or getBytes throws here; the
            // original URL goes Base64-encoded as backurl.
            param.put("backurl", Base64.encodeToString(this.getUrl().getBytes(),Base64.NO_WRAP));
            url = "https://www.demoshop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=account.applogin" + Utility.query(param);
        }
        // Attaches to the fragment's root view at full size; -1 is MATCH_PARENT for both width and
        // height.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((RelativeLayout) view, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebViewClient(this.webViewClient)
                .setWebChromeClient(webChromeClientDelegate)
                .createAgentWeb()
                .ready()
                .go(url);
        this.initWebSettings();
        mAgentWeb.clearWebCache();
    }

    public WebView getAgentWebview(){
        return  mAgentWeb.getWebCreator().getWebView();
    }

    private void initWebSettings() {
        WebSettings webSettings = this.getAgentWebview().getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);			//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUserAgentString("demoshop demo-app demo-app-new android");
    }

    /**
     * These need jQuery on the page. Each one turns a click on the login button or a .share
     * element into an alert that JSAlert intercepts, and delegation from document also covers
     * elements added after injection.
     */
    String loginJS = "$(document).on('click','.login .account-btn',function(){alert('login');})";
    String shareJS = "$(document).on('click','.share',function(){alert('share');})";
    WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Injected on every finished load, because each new document starts without the
            // handlers.
            view.evaluateJavascript(loginJS,null);
            view.evaluateJavascript(shareJS,null);
            // The back button's visibility follows the web history after each load.
            showBackBtn(view.canGoBack());
            CommonBaseWebFragment.this.pageFinished(view,url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CommonBaseWebFragment.this.pageStarted(view,url,favicon);
        }
    };

    public void pageFinished(WebView view, String url){

    }

    public void pageStarted(WebView view, String url, Bitmap favicon){

    }

    /**
     * Only alerts are routed to JSAlert; confirm and prompt keep the default dialogs.
     */
    WebChromeClientDelegate webChromeClientDelegate = new WebChromeClientDelegate(new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return CommonBaseWebFragment.this.JSAlert(view,url,message,result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    });


    public boolean JSAlert(WebView view, String url, String message, JsResult result){
        // The alert text chooses the action. Each handled case confirms the JsResult and returns
        // true, so no dialog appears and the page's alert call returns.
        if(message.equals("wechatPay")){

            // The page's appPay() result arrives as a JSON string, which payByWechat parses into a
            // PayReq.
            view.evaluateJavascript("appPay()",new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    CommonBaseWebFragment.this.payByWechat(value);
                }
            });
            result.confirm();
            return true;
        }
        if(message.equals("login")){
            //login
            view.evaluateJavascript("$(\".input-mobile\").val();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // evaluateJavascript returns the value JSON-encoded, so a string comes wrapped
                    // in quotes; substring strips them, e.g. "\"abc\"" gives abc.
                    String mobile = value.substring(1,value.length() -1);
                    // The password is read only after the mobile value arrives; nesting the
                    // callbacks means both values are known when login runs.
                    view.evaluateJavascript("$(\".input-password\").val();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            String password = value.substring(1,value.length() -1);
                            UserHelper.login(mobile,password);
                        }
                    });
                }
            });
            result.confirm();
            return true;
        }
        if(message.equals("share")){
            // The page title is used for both the share title and the text.
            share(getAgentWebview().getTitle(),getAgentWebview().getTitle(),getAgentWebview().getUrl());
            result.confirm();
            return true;
        }
        // Any other alert falls back to the default dialog.
        return false;
    }

    public void showBackBtn(Boolean show){
        this.callBackListener.showBackBtn(show);
    }

    public  void backBarBtnClicked(){
        // Does nothing when there is no history; unlike the activity, it never closes anything.
        if(getAgentWebview().canGoBack()){
            this.getAgentWebview().goBack();
        }
    }


    public interface CallBackListener {
        void showBackBtn(Boolean show);
    }



    /**
     * Opens the link in a separate CommonWebActivity instead of this fragment's web view.
     */
    public void openUrl(String url,String title){
        CommonWebActivity.startAction(this.getActivity(),url,title);
    }

    public  void payByWechat(String payReq){
        // Fields from the page's JSON are kept, then appId and packageValue are overwritten with
        // fixed values before the request goes out through the shared API in MyApplication.
        PayReq req = JSON.parseObject(payReq,PayReq.class);
        req.appId = "YOUR_WECHAT_APP_ID";
        req.packageValue = "Sign=WXPay";
        MyApplication.mWxApi.sendReq(req);
    }


    private OnekeyShare oks;

    /**
     * The text is cut to at most 80 characters (a 30-character title stays whole), and the app
     * logo bitmap is attached as the image.
     */
    public void share(String title, String content, String url) {
        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setUrl(url);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        // 分享文本，最多80字
        oks.setText(content.substring(0,Math.min(80,content.length())));

        //图片
        Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.mipmap.logo_new);

        oks.setImageData(bitmap);

        // 启动分享GUI
        oks.show(this.getContext());
    }



}
