/*
 * Hosts a web page in an AgentWeb view, opened with a URL from the launching intent or a tapped
 * push notification. With a stored token and mobile, that URL is wrapped in a login link carrying
 * both plus the base64 target. After each page loads, injected jQuery handlers turn clicks on
 * login, register and share elements into alert() calls, which JSAlert catches to run native
 * login, registration, sharing, WeChat payment or auto-login. Alipay links go to an external app,
 * and a login page seen while logged out is stopped for the native auto-login.
 */
package com.zalberex.www.bgi.Push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.zalberex.www.bgi.Homepage.CommonWebActivity;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.Login.RegisterActivity;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClientDelegate;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PushActivity extends AndroidPopupActivity {

    public static final String URLARGUMENT = "url";
    public static final String TITLEARGUMENT = "title";

    /**
     * url is the requested target from getBundleInfo or setUrl; currentUrl is copied from url, not
     * from the WebView, each time a page finishes.
     */
    String url;
    String currentUrl;

    boolean needLogin = false;
    AgentWeb mAgentWeb;
    private ImageButton backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        // Must run before addWebView, because getWebUrl reads the url it stores; otherwise the
        // view would be started with a null url.
        getBundleInfo();

        addWebView(R.id.webView);

        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks how many activities the top task holds; when this is the only one, it
                // opens MainActivity in a fresh, cleared task instead of finishing into an empty
                // task.
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager.getRunningTasks(1).get(0).numActivities > 1) {
                    finish();
                } else {
                    Intent intent = new Intent(PushActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    public void addWebView(int viewId) {
        String url = getWebUrl();
        // Builds the web view inside the given container with full-size params (-1 is
        // MATCH_PARENT), a progress indicator in the app colour and this activity's client and
        // chrome handlers, then loads the url at once.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) findViewById(viewId), new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(getResources().getColor(R.color.color6dbbfe))
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClientDelegate)
                .createAgentWeb()
                .ready()
                .go(url);

        // Runs after go(), since the WebView these settings belong to exists only once the
        // AgentWeb is created.
        initWebSettings();

        mAgentWeb.clearWebCache();
    }

    private String getWebUrl() {
        String url = getUrl();
        String token = Utility.getPreferences(Utility.TOKENKEY);
        String mobile = Utility.getPreferences(Utility.MOBILE);

        // Example: with url, token and mobile all set, the result is the login URL with mobile,
        // token and backurl equal to the url in Base64 without line breaks; if any of the three is
        // empty, the url is returned unchanged.
        if (!Utility.isEmpty(url) && !Utility.isEmpty(token) && !Utility.isEmpty(mobile)) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("token", token);
            params.put("backurl", Base64.encodeToString(getUrl().getBytes(), Base64.NO_WRAP));
            url = "https://www.vendor.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=account.applogin" + Utility.query(params);
        }

        return url;
    }

    public WebView getAgentWebview() {
        return mAgentWeb.getWebCreator().getWebView();
    }

    private void initWebSettings() {
        WebSettings settings = getAgentWebview().getSettings();

        // JavaScript must stay on for the injected click handlers and the evaluateJavascript calls
        // in pageFinished and JSAlert.
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("zalberex bgi-app bgi-app-new android");
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    // 添加js事件代码
    String loginJS = "$(document).on('click','.login .account-btn',function(){alert('login');})";
    /**
     * Like loginJS above, these attach delegated click handlers through jQuery's on() on document,
     * so elements added later still match; each alert text is a message JSAlert acts on.
     */
    String registerJS = "$(document).on('click','.reg .account-next',function(){alert('register');})";
    String shareJS = " $(document).on('click','.share',function(){alert('share');})";

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Alipay links are sent to an external app; if none handles the intent, startActivity
            // throws and a dialog offers the install page, and returning false then lets the
            // WebView try the link itself.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(PushActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                            }).setNegativeButton("取消", null).show();

                    return false;
                }
                return true;
            }

            // overrideUrl here returns null, which means default handling; a subclass returning a
            // non-null Boolean decides the result instead.
            Boolean ret = overrideUrl(view, url);
            if (ret == null) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return ret;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            currentUrl = getUrl();
            pageFinished(view, url);
        }
    };

    /**
     * Only alerts are customised; prompt and confirm keep the default behaviour.
     */
    WebChromeClientDelegate webChromeClientDelegate = new WebChromeClientDelegate(new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return JSAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }
    });

    void pageFinished(WebView view, String url) {
        // Handlers are injected after every finished page because a newly loaded document loses
        // those of the previous one.
        view.evaluateJavascript(loginJS, null);
        view.evaluateJavascript(shareJS, null);
        view.evaluateJavascript(registerJS, null);
    }

    void pageStarted(WebView view, String url, Bitmap favicon) {
        // The shop's login page is stopped only when no user is logged in natively, and the native
        // auto-login is shown instead; logged-in users load it normally.
        if (url.startsWith("https://www.vendor.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=account.login")
                && !UserHelper.isLogin()) {
            view.stopLoading();
            AutoLoginUtils.getInstance().showAutoLogin(this);
        }
    }

    public Boolean overrideUrl(WebView view, String url) {
        return null;
    }

    /**
     * Dispatches on the alert text; result.confirm() closes the JavaScript alert without showing a
     * dialog and returning true marks it handled, while any other message returns false so the
     * default alert appears.
     */
    boolean JSAlert(WebView view, String url, String message, JsResult result) {
        if (message.equals("wechatPay")) {
            // Runs the page's appPay() and passes its returned JSON string to payByWechat.
            view.evaluateJavascript("appPay()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    payByWechat(value);
                }
            });

            result.confirm();
            return true;
        }

        if (message.equals("login")) {
            view.evaluateJavascript("$(\".input-mobile\").val();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // evaluateJavascript returns values JSON-encoded, so a string arrives in
                    // quotes and substring drops the first and last character, turning "abc" into
                    // abc; the password is read only after the mobile arrives, which the nesting
                    // guarantees.
                    final String mobile = value.substring(1, value.length() - 1);
                    view.evaluateJavascript("$(\".input-password\").val();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            String password = value.substring(1, value.length() - 1);
                            UserHelper.login(mobile, password);
                        }
                    });
                }
            });

            result.confirm();
            return true;
        }

        if (message.equals("share")) {
            view.evaluateJavascript("$(\".name\").text();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // JSON.parse decodes the quoted name into a plain String, and the page
                    // currently shown becomes the shared link.
                    share((String) JSON.parse(value), "1000000妈妈都在逛的商城", getAgentWebview().getUrl());
                }
            });

            result.confirm();
            return true;
        }

        if (message.equals("register")) {
            startActivity(new Intent(this, RegisterActivity.class));
            result.confirm();
            return true;
        }

        if (message.equals("login_app")) {
            AutoLoginUtils.getInstance().showAutoLogin(this);
            result.confirm();
            return true;
        }

        return false;
    }

    public void payByWechat(String jsonArgs) {
        // The payment fields come from the page's JSON, then the app id and the fixed package
        // value are set before the request is sent.
        PayReq req = JSON.parseObject(jsonArgs, PayReq.class);
        req.appId = "YOUR_WECHAT_APP_ID";
        req.packageValue = "Sign=WXPay";
        getmWxApi().sendReq(req);
    }

    private IWXAPI mWxApi;

    public IWXAPI getmWxApi() {
        // Created and registered on first use and reused by every later payment.
        if (null == mWxApi) {
            mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

            mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        }

        return mWxApi;
    }

    private OnekeyShare oks;

    public void share(String title, String body, String attach) {
        // A new OnekeyShare is built on each call, replacing the one kept from the previous share.
        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setUrl(attach);
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(attach);
        // text是分享文本，最多取前80个字符
        oks.setText(body.substring(0, Math.min(80, body.length())));
        Resources res = getBaseContext().getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.logo_new);
        oks.setImageData(bmp);//分享弹出界面分享icon
        // 启动分享
        oks.show(getBaseContext());
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        // A non-empty url extra is stored and loaded through getWebUrl, so the same login wrapping
        // applies; without one, MainActivity opens instead.
        String targetUrl = extraMap.get(URLARGUMENT);
        String category = extraMap.get("category");

        if (targetUrl != null && !targetUrl.isEmpty()) {
            setUrl(targetUrl);

            // Reuses the AgentWeb built in onCreate instead of creating a new view.
            mAgentWeb.getUrlLoader().loadUrl(getWebUrl());

        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        Log.d("OnMiPushSysNoticeOpened", "title: " + title + ", content: " + summary + ", extMap: " + extraMap);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setmAgentWeb(AgentWeb mAgentWeb) {
        this.mAgentWeb = mAgentWeb;
    }

    public AgentWeb getmAgentWeb() {
        return mAgentWeb;
    }

    /**
     * 获取传递过来的参数
     */
    public void getBundleInfo() {
        final Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String url = bundle.getString(URLARGUMENT);
            if (null != url) {
                setUrl(url);
            }

            bundle.getString(TITLEARGUMENT);
        }
    }

    /**
     * 开始跳转url界面
     */
    public static void startAction(Context context, String url, String title) {
        // Fills the same URLARGUMENT and TITLEARGUMENT extras this class reads, but the intent
        // targets CommonWebActivity.
        final Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(PushActivity.URLARGUMENT, url);
        intent.putExtra(PushActivity.TITLEARGUMENT, title);
        context.startActivity(intent);
    }
}
