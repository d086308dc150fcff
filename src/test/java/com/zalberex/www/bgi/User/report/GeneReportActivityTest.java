/*
 * Checks the 我的检测报告 screen, which the user centre's third row opens. The activity fetches a report
 * token for the logged-in user and loads the report list page with that token appended. The test
 * then drives the page's WebViewClient directly. A PDF link tapped or loaded must be downloaded,
 * announced in a toast that carries the saved path, and opened as application/pdf. A token the
 * server does not know, or a port nothing listens on, must produce the download-failure toast.
 */
package com.zalberex.www.bgi.User.report;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.server;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.userCentreRow;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

/** J27: 我的检测报告, opened from the user centre's third row. */
@RunWith(RobolectricTestRunner.class)
public class GeneReportActivityTest {

    @Test
    public void getsAReportTokenLoadsTheListAndDownloadsAPdf() throws Exception {
        login("13800002701", "abc123");
        Intent open = userCentreRow(2);
        assertEquals(GeneReportActivity.class.getName(), open.getComponent().getClassName());
        GeneReportActivity report = start(GeneReportActivity.class, open);
        // The static launcher must start the same activity.
        GeneReportActivity.startAction(report);
        assertEquals(GeneReportActivity.class.getName(), nextStarted(report).getComponent().getClassName());
        WebView web = (WebView) report.webView.getView();
        // The list page is loaded only after the token request returns, so the test waits for the
        // first loaded url.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.startsWith("https://www.report-host.example/report/?i=3&c=entry&m=hdmy&do=mobile&d=report&f=reportList&token="));
        // The token is everything after &token= (7 characters), which relies on token being the
        // last query parameter.
        String token = url.substring(url.indexOf("&token=") + 7);
        // The server recorded the issued token against the logged-in phone number.
        assertEquals("13800002701", store().reportTokens.get(token));

        // A tap on the page's PDF link downloads the report and opens it.
        shadowOf(report.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The activity's own WebViewClient is called directly, as the WebView would when the page
        // navigates.
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = server().url() + "/report/PDF.php?token=" + token;
        // Returning true means the client handles the PDF link itself rather than letting the
        // WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("报告已下载至："));
        // The toast text ends with the saved file path, so the path is whatever follows the fixed
        // prefix.
        File pdf = new File(ShadowToast.getTextOfLatestToast().substring("报告已下载至：".length()));
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).contains("report of 13800002701"));
        // After saving, the file is opened with ACTION_VIEW and the PDF type.
        Intent view = nextStarted(report);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // A page that starts as the PDF itself is downloaded too.
        ShadowToast.reset();
        // The same download also starts when the PDF address arrives as a page start rather than
        // as a link tap.
        client.onPageStarted(web, link, null);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("报告已下载至："));

        // A report the server no longer has is not saved as one.
        client.shouldOverrideUrlLoading(web, server().url() + "/report/PDF.php?token=gone");
        // A token the server no longer knows yields the failure toast, so no error body is saved
        // as a report.
        waitFor(() -> "下载失败，稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // A download that cannot connect says so (the answer comes on OkHttp's thread).
        int closed;
        // Binding port 0 on loopback gets a free port, and closing the socket at once leaves that
        // port with no listener, so the connection below is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        // The refused connection reaches OkHttp's failure callback, which posts the same toast.
        client.shouldOverrideUrlLoading(web, "http://127.0.0.1:" + closed + "/report/PDF.php?token=" + token);
        waitFor(() -> "下载失败，稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
