/*
 * Robolectric test of MyCovidReportWebActivity opened from the user centre. The page's covidReport
 * bridge is called on a thread of its own, as the page's script would call it. A found report
 * starts another MyCovidReportWebActivity on the report URL with its title, while a missing one
 * only shows the server's message. A shop link is handed to the shop screen by the web view
 * client.
 */
package com.zalberex.www.bgi.User.AndroidToJs;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.userCentreRow;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.weyye.hipermission.PermissionActivity;

/** J28: 新冠检测查询, opened from the user centre's fourth row; its page signs in through "covidReport". */
@RunWith(RobolectricTestRunner.class)
public class MyCovidReportWebActivityTest {

    @Test
    public void bridgeLoginOpensTheReportOrShowsTheServersMessage() throws Exception {
        login("13800002801", "abc123");
        Intent open = userCentreRow(3);
        MyCovidReportWebActivity page = start(MyCovidReportWebActivity.class, open);
        // webView wraps the WebView; its view is the one whose loads and bridges Robolectric's
        // shadow records.
        WebView web = (WebView) page.webView.getView();
        assertEquals("https://www.app.example/app/index.php?i=3&c=entry&m=nifty&do=mobile&d=virusOrder&f=applogin", shadowOf(web).getLastLoadedUrl());
        // Storage (for report downloads) is asked on the permission screen.
        assertEquals(PermissionActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        // The object the activity registered under the JavaScript name "covidReport".
        covidReport bridge = (covidReport) shadowOf(web).getJavascriptInterface("covidReport");

        callFromPage(bridge, "{\"idType\":\"1\",\"idNumber\":\"110101199001011234\",\"sampleName\":\"张三\"}");
        // join returns when login() returns, not when its request is answered, so the test waits
        // for the started screen.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent report = nextStarted(page);
        assertEquals(MyCovidReportWebActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("https://www.report-host.example/covid/report.html?id=C2023001", report.getStringExtra(MyCovidReportWebActivity.URLARGUMENT));
        assertEquals("新冠核酸报告", report.getStringExtra(MyCovidReportWebActivity.TITLEARGUMENT));

        // The same ID type and number with another sample name finds no report, so only a toast
        // follows.
        callFromPage(bridge, "{\"idType\":\"1\",\"idNumber\":\"110101199001011234\",\"sampleName\":\"李四\"}");
        waitFor(() -> "未查询到报告，请核对信息".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(page));

        // A shop link is opened once, in the shop screen, and not loaded here as well.
        String shop = "https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods.detail&id=1";
        // true tells the WebView not to load the link itself; the app starts a screen for it
        // instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shop));
        assertEquals(shop, nextStarted(page).getStringExtra("url"));
    }

    /** JS bridge calls arrive on a thread of their own, as from the page's script. */
    private static void callFromPage(covidReport bridge, String json) throws InterruptedException {
        Thread js = new Thread(() -> bridge.login(json), "JavaBridge");
        js.start();
        js.join();
    }
}
