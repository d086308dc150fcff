/*
 * Robolectric tests of the mall web screens: CommonWebActivity and its subclasses ShopWebActivity
 * and UserWebActivity. Helpers open a screen on PAGE, reach its web chrome client, answer the
 * page's pending evaluateJavascript call, and build the intent WeChat sends back through the SDK's
 * own channel. One test checks the auto-login wrap after login. One drives wechatPay from the
 * alert through a proxied IWXAPI, WXPayEntryActivity and its success broadcast. One runs the
 * login, register, login_app and share alerts.
 */
package com.zalberex.www.bgi.Shopping;

import static com.zalberex.www.bgi.AppHarness.jsResult;
import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Homepage.CommonWebActivity;
import com.zalberex.www.bgi.Login.LoginActivity;
import com.zalberex.www.bgi.Login.Model.UserInfo;
import com.zalberex.www.bgi.Login.RegisterActivity;
import com.zalberex.www.bgi.User.UserWebActivity;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** J18: the mall web screens (auto-login wrap, alert bridge) and the WeChat pay round trip. */
@RunWith(RobolectricTestRunner.class)
public class ShopWebTest {

    static final String PAGE = "https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods.detail&id=1";
    /** What the page's appPay() returns: the order's pay parameters. */
    static final String PAY_PARAMS = "{\"partnerId\":\"1900000109\",\"prepayId\":\"wx2023\",\"nonceStr\":\"n1\",\"timeStamp\":\"1700000000\",\"sign\":\"S1\"}";

    @Before
    public void loggedOut() {
        MyApplication.setUserInfo(null);
        MyApplication.setCurrentToken(null);
    }

    /**
     * All three screen types take the page under "url" and the heading under "title".
     */
    static <T extends CommonWebActivity> T open(Class<T> type) {
        return start(type, new Intent().putExtra("url", PAGE).putExtra("title", "商品详情"));
    }

    static WebChromeClient chrome(CommonWebActivity activity) {
        return shadowOf(activity.getAgentWebview()).getWebChromeClient();
    }

    /** What the page's script hands back to the pending evaluateJavascript call. */
    static void pageAnswers(WebView view, String value) {
        // Only the most recent callback is reachable, so each answer goes to the latest script the
        // app evaluated; values arrive JSON-encoded, which is why strings are passed quoted.
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
    }

    /** The intent WeChat hands back with a result, built by the SDK's own channel as WeChat's package sends it. */
    static Intent fromWeChat(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        // toBundle writes the response's fields into the extras.
        resp.toBundle(extras);
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = extras;
        // The wrapper reports WeChat's package name while its startActivity still goes to the
        // application, so Robolectric records the started intent on the application's shadow,
        // which is read back below.
        assertTrue(MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void webScreensWrapThePageInAutoLoginWhenATokenIsStored() {
        // Logged out, the page is loaded as given.
        assertEquals(PAGE, shadowOf(open(CommonWebActivity.class).getAgentWebview()).getLastLoadedUrl());
        UserInfo user = login("13800001801", "abc123");
        for (Class<? extends CommonWebActivity> type : List.of(CommonWebActivity.class, ShopWebActivity.class, UserWebActivity.class)) {
            // After login, each screen loads an account.applogin URL on the demo shop host that
            // carries the user's mobile and token, with the page Base64-encoded without line wraps
            // in backurl.
            Uri loaded = Uri.parse(shadowOf(open(type).getAgentWebview()).getLastLoadedUrl());
            assertEquals("www.demoshop.example", loaded.getHost());
            assertEquals("account.applogin", loaded.getQueryParameter("r"));
            assertEquals(user.getMobile(), loaded.getQueryParameter("mobile"));
            assertEquals(user.getToken(), loaded.getQueryParameter("token"));
            assertEquals(PAGE, new String(Base64.decode(loaded.getQueryParameter("backurl"), Base64.NO_WRAP)));
        }
    }

    @Test
    public void wechatPaySendsThePayReqAndOnlyAPaidResultOpensTheOrderPage() throws Exception {
        login("13800001802", "abc123");
        ShopWebActivity shop = open(ShopWebActivity.class);
        WebView view = shop.getAgentWebview();
        // Only mall pages may pay.
        assertFalse(chrome(shop).onJsAlert(view, "https://www.other.example/pay", "wechatPay", jsResult()));

        // Without WeChat on the device the app says so and sends nothing.
        assertTrue(chrome(shop).onJsAlert(view, PAGE, "wechatPay", jsResult()));
        pageAnswers(view, PAY_PARAMS);
        assertEquals("检查到未安装微信App", ShadowToast.getTextOfLatestToast());

        // With WeChat present, the request the app hands to the SDK.
        List<Object> sent = new ArrayList<>();
        Field api = CommonWebActivity.class.getDeclaredField("mWxApi");
        api.setAccessible(true);
        // A dynamic proxy replaces the private mWxApi: it records each sendReq argument, answers
        // true to every method returning boolean, which makes WeChat appear installed, and answers
        // null to the rest.
        api.set(shop, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
            if (m.getName().equals("sendReq")) sent.add(a[0]);
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
        assertTrue(chrome(shop).onJsAlert(view, PAGE, "wechatPay", jsResult()));
        // The pay alert asks the page for its pay parameters by evaluating appPay().
        assertEquals("appPay()", shadowOf(view).getLastEvaluatedJavascript());
        pageAnswers(view, PAY_PARAMS);
        PayReq req = (PayReq) sent.get(0);
        // appId and packageValue come from the app; partnerId and prepayId are copied from
        // PAY_PARAMS.
        assertEquals("YOUR_WECHAT_APP_ID", req.appId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("1900000109", req.partnerId);
        assertEquals("wx2023", req.prepayId);
        // checkArgs is the SDK's own check that the request has the fields it needs.
        assertTrue(req.checkArgs());

        // WeChat's answer: not paid opens nothing; paid opens the order centre and closes the page.
        PayResp resp = new PayResp();
        resp.prepayId = req.prepayId;
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled payment finishes the pay entry screen at once, shows its toast, and neither
        // starts a screen nor closes the page.
        assertTrue(start(WXPayEntryActivity.class, fromWeChat(resp)).isFinishing());
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(shop));
        assertFalse(shop.isFinishing());

        // Android hands a registered receiver the context that registered it (the page); Robolectric
        // hands it the sender's, so the test passes the paid broadcast on itself.
        Application app = RuntimeEnvironment.getApplication();
        BroadcastReceiver receiver = shadowOf(app).getReceiversForIntent(new Intent(WXPayEntryActivity.wxpaySuccess)).get(0);
        // Unregistering keeps the broadcast from reaching the receiver with the wrong context; the
        // test delivers it once itself below.
        shop.unregisterReceiver(receiver);
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        start(WXPayEntryActivity.class, fromWeChat(resp));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent paid = broadcasts.get(broadcasts.size() - 1);
        assertEquals(WXPayEntryActivity.wxpaySuccess, paid.getAction());
        // The success broadcast is limited to the app's own package.
        assertEquals(app.getPackageName(), paid.getPackage());
        // Delivered with the page as context, the receiver opens the order list in ShopWebActivity
        // and finishes the page.
        receiver.onReceive(shop, paid);
        Intent order = nextStarted(shop);
        assertEquals(ShopWebActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("url").endsWith("r=order"));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void accountAlertsLogInRegisterOrOpenTheLoginScreen() {
        // Registers an account in the backend store for the login alert to use.
        store().addUser("13800001803", "abc123");
        CommonWebActivity web = open(CommonWebActivity.class);
        WebView view = web.getAgentWebview();
        assertTrue(chrome(web).onJsAlert(view, PAGE, "login", jsResult()));
        // The login alert first reads the mobile number from the page; only after this answer does
        // it ask for the password field's value.
        pageAnswers(view, "\"13800001803\"");
        assertEquals("$(\".input-password\").val();", shadowOf(view).getLastEvaluatedJavascript());
        pageAnswers(view, "\"abc123\"");
        // The login then goes to the backend, so the test waits until the app counts as logged in.
        waitFor(UserHelper::isLogin);
        assertEquals(store().users.get("13800001803").token, MyApplication.getCurrentToken());

        assertTrue(chrome(web).onJsAlert(view, PAGE, "register", jsResult()));
        assertEquals(RegisterActivity.class.getName(), nextStarted(web).getComponent().getClassName());
        // login_app opens the native login screen instead of reading the page's fields.
        assertTrue(chrome(web).onJsAlert(view, PAGE, "login_app", jsResult()));
        assertEquals(LoginActivity.class.getName(), nextStarted(web).getComponent().getClassName());

        // share: the product name, without the quotes of its JSON value, titles the share.
        assertTrue(chrome(web).onJsAlert(view, PAGE, "share", jsResult()));
        pageAnswers(view, "\"孕妇叶酸片\"");
        Intent send = nextStarted(web).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("孕妇叶酸片", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
