/*
 * Exercises InquiryWebActivity with the inquiry site in a Robolectric WebView: links routed to
 * native doctor and question screens, the image bridge, and the chooseImage and answerQuestion
 * alerts the page raises. It then checks that InquiryRechargeActivity loads its page through the
 * account's auto-login redirect. Each step reads its outcome from the last started Intent, the
 * ShadowWebView's last evaluated script, the store's uploaded objects or the shadow dialog and
 * toast. The steps share one activity and run in this order.
 */
package com.zalberex.www.bgi.Inquiry;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.settle;
import static com.zalberex.www.bgi.AppHarness.server;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalberex.www.bgi.Homepage.JSBridge;
import com.zalberex.www.bgi.Inquiry.DoctorDetail.DoctorDetailActivity;
import com.zalberex.www.bgi.Inquiry.Flutter.QuestionDetailActivity;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.InquiryRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InquiryWebTest {
    /**
     * Base of the site's page URLs; each test appends a do value plus m and id or openid
     * parameters, from which the activity picks the screen and its argument.
     */
    static final String PAGE = "https://www.inquiry.example/app/index.php?i=3&c=entry&do=";

    @Test
    public void linksOpenNativeScreensAndPageBridgesWork() throws Exception {
        login("13800001201", "abc123");
        // The id=7 on this page is the question id that the answerQuestion step expects later.
        String taskPage = PAGE + "task_answer&m=yukiho_zvoice&id=7";
        InquiryWebActivity web = start(InquiryWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), InquiryWebActivity.class)
                .putExtra("url", taskPage).putExtra("title", "悬赏问题"));
        WebView view = web.getAgentWebview();
        ShadowWebView page = shadowOf(view);
        // Fires the page-finished callbacks as if the first page had loaded, before any link or
        // alert is simulated.
        page.performSuccessfulPageLoadClientCallbacks();

        // The openid of a doctor page becomes the screen's openid extra; in the same way, the id
        // of a question page (3) becomes its ID extra.
        Intent doctor = follow(web, PAGE + "tutor&m=yukiho_zvoice&openid=doc2");
        assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("doc2", doctor.getStringExtra("openid"));
        Intent question = follow(web, PAGE + "question&m=yukiho_zvoice&id=3");
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("3", question.getStringExtra("ID"));

        // The page's image tap calls the bridge on the WebView's thread; a tap on the viewer closes it.
        JSBridge bridge = (JSBridge) page.getJavascriptInterface("imagelistener");
        // The bridge is called on a separate thread, as page script would call it. The join and
        // then settle let whatever it posts to the main looper run before the dialog is looked up.
        // The argument is a catalogue thumbnail path that the test server serves.
        Thread js = new Thread(() -> bridge.openImage(store().catalogue.getJSONArray("products").getJSONObject(0).getString("thumb")));
        js.start();
        js.join();
        settle();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(viewer.isShowing());

        // chooseImage: the gallery's pick is uploaded and handed to the page's uploadImageSuccess.
        assertTrue(page.getWebChromeClient().onJsAlert(view, taskPage, InquiryWebActivity.CHOOSEIMAGE, alertResult()));
        Intent gallery = nextStarted(web);
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setRealPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The result carries the pick under the picture library's selection extra, as the gallery
        // returns it.
        shadowOf(web).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        waitFor(() -> page.getLastEvaluatedJavascript().startsWith("uploadImageSuccess"));
        String js1 = page.getLastEvaluatedJavascript();
        // Cuts the object key out of the script: from "bgiapp/" up to the quote before the comma.
        // For example, uploadImageSuccess('<server>/bgiapp/x.jpg',1) gives bgiapp/x.jpg. The bytes
        // are then looked up in the store under that key.
        String key = js1.substring(js1.indexOf("bgiapp/"), js1.indexOf("',"));
        assertEquals("uploadImageSuccess('" + server().url() + "/" + key + "',1)", js1);
        assertArrayEquals(new byte[]{1, 2, 3}, store().objects.get(key));
        // Back from the gallery the page is not reloaded, so the previews it was given stay.
        int reloads = page.getReloadInvocations();
        assertTrue(page.getWebChromeClient().onJsAlert(view, taskPage, InquiryWebActivity.CHOOSEIMAGE, alertResult()));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(web);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(web);
        assertEquals(reloads, page.getReloadInvocations());
        // A pick that can't be uploaded closes the progress dialog and says so.
        media.setRealPath(photo.getPath() + ".gone");
        shadowOf(web).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // answerQuestion opens the answer screen for the page's question.
        assertTrue(page.getWebChromeClient().onJsAlert(view, taskPage, InquiryWebActivity.ANSWERQUESTION, alertResult()));
        Intent answer = nextStarted(web);
        assertEquals(AnswerQActivity.class.getName(), answer.getComponent().getClassName());
        // "7" is the id carried by taskPage.
        assertEquals("7", answer.getStringExtra(AnswerQActivity.IDARG));

        // The recharge page opens (behind the account's auto-login wrap) under its title.
        String rechargePage = PAGE + "exchange&m=yukiho_zvoice";
        InquiryRechargeActivity recharge = start(InquiryRechargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), InquiryRechargeActivity.class)
                .putExtra("url", rechargePage).putExtra("title", "充值"));
        assertTrue(texts(recharge.getWindow().getDecorView()).contains("充值"));
        // The loaded URL must be an account login URL with r=account.applogin and the requested
        // page as backurl, Base64-encoded without line wraps.
        Uri loaded = Uri.parse(shadowOf(recharge.getAgentWebview()).getLastLoadedUrl());
        assertEquals("account.applogin", loaded.getQueryParameter("r"));
        assertEquals(rechargePage, new String(Base64.decode(loaded.getQueryParameter("backurl"), Base64.NO_WRAP)));
    }

    /** A link tap: the WebView asks the client and, when the client leaves it, loads the page. */
    private static Intent follow(InquiryWebActivity web, String url) {
        WebView view = web.getAgentWebview();
        // False lets the WebView load the URL; the native screen is then expected to come from
        // that load, once it settles.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        view.loadUrl(url);
        settle();
        return nextStarted(web);
    }

    /**
     * A JsResult whose callback does nothing, since the tests check only the alert's return value
     * and what it starts.
     */
    private static JsResult alertResult() {
        return new JsResult(result -> { });
    }
}
