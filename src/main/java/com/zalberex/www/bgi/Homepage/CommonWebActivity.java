/*
 * Hosts a mall web page inside a WebView and bridges its clicks back to native code. After each
 * page load, injected jQuery handlers turn clicks on login, share and register buttons into
 * JavaScript alerts carrying a keyword. JSAlert catches those keywords to run native login,
 * sharing, registration or WeChat Pay instead of showing a dialog. pageStarted intercepts the
 * mall's login and home pages before they load, sending the user to the native login or back to
 * MainActivity. A broadcast receiver registered in onCreate and released in onDestroy opens the
 * order center when a pay-success broadcast arrives.
 */
package com.zalberex.www.bgi.Homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.zalberex.www.bgi.Common.CommonBaseWebActivity;
import com.zalberex.www.bgi.Common.StringUtils;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.Login.RegisterActivity;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;
import com.zalberex.www.bgi.Util.UserHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class CommonWebActivity extends CommonBaseWebActivity {

    /**
     * Created and registered on first use by getmWxApi, then reused for every later pay request.
     */
    private IWXAPI mWxApi = null;
    private OnekeyShare oks;

    /**
     * Each script binds a delegated click handler on the document, so buttons added after the load
     * still match; a click raises an alert whose keyword JSAlert checks for.
     */
    String loginJS = "$(document).on('click','.login .account-btn',function(){alert('login');})";
    String shareJS = "$(document).on('click','.share',function(){alert('share');})";
    String registerJS = "$(document).on('click','.reg .reg-next',function(){alert('register');})";
    String getNameJS = "function() {$(document).on('click','.share',function(){alert('share');})}";
    /**
     * Removes the page's header, footer, navigation bar and menu elements where present, then
     * clears the body's top and bottom padding.
     */
    String hideBarJs = " if( $('.header-title').length > 0) {\n" +
            "            $('.header-title').remove();\n" +
            "        }\n" +
            "        if($('.fui-header').length > 0) {\n" +
            "            $('.fui-header' ).remove();\n" +
            "        }\n" +
            "        if($('.foot').length > 0) {\n" +
            "            $('.foot').remove();\n" +
            "        }\n" +
            "        if($('.footer').length > 0) {\n" +
            "            $('.footer').remove();\n" +
            "        }\n" +
            "        if($('.fui-navbar').length > 0) {\n" +
            "            $('.fui-navbar').remove();\n" +
            "        }\n" +
            "        if($('.diymenu').length > 0) {\n" +
            "            $('.diymenu').remove();\n" +
            "        }\n" +
            "        if($('.diy-layer').length > 0) {\n" +
            "            $('.diy-layer').remove();\n" +
            "        }\n" +
            "        if($('.ct-public , .ct-public-dynamic').length > 0) {\n" +
            "            $('.ct-public , .ct-public-dynamic').remove()\n" +
            "        }\n" +
            "        $('.fui-navbar ~ .fui-content, .fui-content.navbar').style.paddingBottom = 0" +
            "        document.getElementsByTagName(\"body\")[0].style.paddingTop= 0;\n" +
            "        document.getElementsByTagName(\"body\")[0].style.paddingBottom= 0;";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        addWebView(R.id.webView);
        // Paired with the unregisterReceiver call in onDestroy; the filter admits only the
        // pay-success action.
        IntentFilter intentFilter = new IntentFilter("com.zalberex.WXPaySuccess");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A successful payment opens the mall order center in ShopWebActivity and closes this
            // screen.
            if (action.equals("com.zalberex.WXPaySuccess")) {
                Intent orderCenter = new Intent(context, ShopWebActivity.class);
                orderCenter.putExtra(URLARGUMENT, "https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=order");
                orderCenter.putExtra(TITLEARGUMENT, "订单中心");
                context.startActivity(orderCenter);
                finish();
            }
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void pageFinished(WebView view, String url) {
        super.pageFinished(view, url);
        // The page's own title is used only when no navigation title was supplied to this screen.
        if(StringUtils.isNullOrEmpty(getNavTitle())) {
            setActionTitle(view.getTitle());
        }
        // Handlers are injected again after every load because each navigation replaces the
        // document and drops earlier bindings.
        view.evaluateJavascript(loginJS, null);
        view.evaluateJavascript(shareJS, null);
        view.evaluateJavascript(registerJS, null);
    }


    /**
     * Chosen by URL before loading: the mall login page, while no user is logged in, is stopped
     * and replaced by the native auto-login dialog; the mall home page or any shop.cngb page is
     * stopped, and the app returns to MainActivity at index 1, clearing activities above it and
     * closing this one; every other URL loads normally.
     */
    @Override
    public void pageStarted(WebView view, String url, Bitmap favicon) {
        // Intercept page when starting loading
        if(url.startsWith("https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=account.login")
                && !UserHelper.isLogin()) {
            view.stopLoading();
            AutoLoginUtils.getInstance().showAutoLogin(this);
        } else if(url.equals("https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile")
                || url.startsWith("https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=shop.cngb")) {
            view.stopLoading();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index", 1);
            startActivity(intent);
            finish();
        } else {
            super.pageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean JSAlert(WebView view, String url, final String message, JsResult result) {
        // Payment and login keywords are acted on only when the alerting page is an https page on
        // the mall host; share, register and login_app are accepted from any page.
        if (message.equals("wechatPay") && isMallPage(url)) {
            // The value appPay() returns is handed as JSON to payByWechat, which parses it into a
            // WeChat pay request.
            view.evaluateJavascript("appPay()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    payByWechat(value);
                }
            });
            // Confirming the result and returning true marks the alert as handled here, so no
            // dialog is shown for it.
            result.confirm();
            return true;
        } else if(message.equals("login") && isMallPage(url)) {
            // The mobile field is read first and the password field only inside its callback, so
            // both values are available together when UserHelper.login runs.
            view.evaluateJavascript("$(\".input-mobile\").val();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String value) {
                    // evaluateJavascript hands back a JSON value, so a string arrives wrapped in
                    // quotes; dropping the first and last characters turns "abc" into abc.
                    final String mobile = value.substring(1,value.length()-1);
                    view.evaluateJavascript("$(\".input-password\").val();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            String password = value.substring(1,value.length()-1);
                            UserHelper.login(mobile, password);
                        }
                    });
                }
            });
            result.confirm();
            return true;
        } else if(message.equals("share")) {
            view.evaluateJavascript("$(\".name\").text();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // The product name, decoded from its JSON value, becomes the share title, and
                    // the current page URL is the link.
                    share((String) JSON.parse(value), "1000000妈妈都在逛的商城", getAgentWebview().getUrl());
                }
            });
            result.confirm();
            return true;
        } else if(message.equals("register")) {
            startActivity(new Intent(this, RegisterActivity.class));
            result.confirm();
            return true;
        } else if(message.equals("login_app")) {
            AutoLoginUtils.getInstance().showAutoLogin(this);
            result.confirm();
            return true;
        } else {
            // Any other alert is not consumed here, and its result is left unconfirmed.
            return false;
        }
    }

    private boolean isMallPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equals(uri.getScheme()) && "www.mall.example".equals(uri.getHost());
    }

    /**
     * 微信支付
     */
    public void payByWechat(String payParams) {
        if(getmWxApi().isWXAppInstalled()) {
            // The request fields come from the page's JSON; the app ID and package value set next
            // override whatever the JSON held for them.
            PayReq req = JSON.parseObject(payParams, PayReq.class);
            req.appId = "YOUR_WECHAT_APP_ID";
            req.packageValue = "Sign=WXPay";
            getmWxApi().sendReq(req);
        } else {
            showToast("检查到未安装微信App");
        }
    }
    
    /**
     * Builds the WeChat API once and registers the app ID with it; later calls return the same
     * instance.
     */
    public IWXAPI getmWxApi() {
        if(mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return mWxApi;
    }

    /**
     * 分享
     * @param title
     * @param content
     * @param attachUrl
     */
    public void share(String title, String content, String attachUrl) {
        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setUrl(attachUrl);
        oks.setTitle(title);
        oks.setTitleUrl(attachUrl);
        // Share text is capped at 80 characters: a 12-character text is kept whole, a
        // 100-character one is cut to its first 80.
        oks.setText(content.substring(0, Math.min(80, content.length())));
        Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(),
                R.mipmap.logo_new);
        oks.setImageData(bitmap);

        // 启动分享GUI
        oks.show(getBaseContext());
    }


    /**
     * Starts this screen with the URL and title stored under the same extra keys the pay-success
     * receiver uses for ShopWebActivity.
     */
    public static void startAction(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(URLARGUMENT, url);
        intent.putExtra(TITLEARGUMENT, title);
        context.startActivity(intent);
    }
}
