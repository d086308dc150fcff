/*
 * Robolectric tests of PushActivity, which shows a notification's page in its web view. open()
 * starts it with the page URL and a title. The first test checks that the page loads unchanged and
 * that the chrome client's alert handler turns "register" and "share" into started screens. The
 * second stores a token and mobile number first and expects the page wrapped in an auto-login URL,
 * then starts the screen with no page and expects MainActivity instead.
 */
package com.zalberex.www.bgi.Push;

import static com.zalberex.www.bgi.AppHarness.jsResult;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.zalberex.www.bgi.Login.RegisterActivity;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.Util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String PAGE = "https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=order";

    private PushActivity open() {
        Intent intent = new Intent().putExtra(PushActivity.URLARGUMENT, PAGE).putExtra("title", "通知");
        // setClassName gives the intent an explicit component in the app's package, so start
        // launches exactly PushActivity.
        return start(PushActivity.class, intent.setClassName("com.zalberex.www.bgi", PushActivity.class.getName()));
    }

    @Test
    public void opensTheNoticePageWithItsAlertBridge() {
        PushActivity push = open();
        WebView web = push.getAgentWebview();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        boolean handled = shadowOf(web).getWebChromeClient().onJsAlert(web, PAGE, "register", jsResult());
        assertTrue(handled);
        assertEquals(RegisterActivity.class.getName(), nextStarted(push).getComponent().getClassName());
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, PAGE, "share", jsResult()));
        // The "share" alert evaluates script in the page; answering that pending callback with a
        // JSON-quoted title makes the app start a screen whose EXTRA_INTENT wraps the send intent,
        // with the quotes stripped from the subject.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"订单详情\"");
        Intent send = nextStarted(push).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("订单详情", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aStoredAccountWrapsThePageInTheAutoLogin() {
        Utility.save(Utility.TOKENKEY, "tok");
        Utility.save(Utility.MOBILE, "13800000000");
        String url = ((ShadowWebView) shadowOf(open().getAgentWebview())).getLastLoadedUrl();
        assertTrue(url.contains("r=account.applogin"));
        assertTrue(url.contains("token=tok"));
        // Each 4 Base64 characters encode 3 bytes, so this 20-character prefix depends only on the
        // first 15 bytes of PAGE, whatever the rest of the encoding looks like.
        assertTrue(url.contains(Base64.encodeToString(PAGE.getBytes(), Base64.NO_WRAP).substring(0, 20)));

        // A notice without a page opens the app's main screen.
        PushActivity push = start(PushActivity.class, new Intent().setClassName("com.zalberex.www.bgi", PushActivity.class.getName()).putExtra("title", "通知"));
        assertEquals(MainActivity.class.getName(), nextStarted(push).getComponent().getClassName());
    }
}
