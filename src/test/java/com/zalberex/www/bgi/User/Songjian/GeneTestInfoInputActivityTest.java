/*
 * Checks the 检测信息录入 screen, which the user centre's fifth row opens. The test first taps the
 * appointment button and then the scan button. It answers the scan with the form url, which must
 * open GeneInputWebActivity on that url. On the loaded page, the test calls the JavaScript
 * bridge's scan and answers that second scan with a sample number. The page must then run script
 * that writes the number into both form inputs. The helper scanned stands in for the capture
 * screen: it replies to the pending scan and returns whatever the activity starts next.
 */
package com.zalberex.www.bgi.User.Songjian;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.userCentreRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.zxing.client.android.Intents;
import com.zalberex.www.bgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J29: 检测信息录入, opened from the user centre's fifth row; QR scans come back as zxing's result. */
@RunWith(RobolectricTestRunner.class)
public class GeneTestInfoInputActivityTest {

    /**
     * The value a scanned QR code returns; the test expects it to reach the web page unchanged,
     * both as the intent extra and as the url the WebView loads.
     */
    private static final String FORM = "https://www.appservice.example/report/?i=3&c=entry&m=nifty&do=mobile&d=sample&f=input";

    @Test
    public void scannedQrOpensTheFormWhoseBridgeScansTheSampleNumber() throws Exception {
        login("13800002901", "abc123");
        Intent open = userCentreRow(4);
        GeneTestInfoInputActivity input = start(GeneTestInfoInputActivity.class, open);
        input.findViewById(R.id.nifty).performClick();
        // The nifty button opens the appointment list page, identified here only by its route
        // suffix.
        assertTrue(nextStarted(input).getStringExtra("url").endsWith("d=appointment&f=getAppointmentList"));

        input.findViewById(R.id.scan).performClick();
        // The scan button starts ScanActivity for a result; scanned replies with the form url and
        // returns the activity started in response.
        Intent form = scanned(input, FORM);
        assertEquals(GeneInputWebActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(FORM, form.getStringExtra(GeneInputWebActivity.URLARGUMENT));

        GeneInputWebActivity page = start(GeneInputWebActivity.class, form);
        WebView web = (WebView) page.webView.getView();
        assertEquals(FORM, shadowOf(web).getLastLoadedUrl());
        SongjianJS bridge = (SongjianJS) shadowOf(web).getJavascriptInterface("songjian");
        // The bridge method runs on its own thread, named as WebView's JavaScript thread, because
        // the page calls interfaces off the main thread. Joining and then idling the main looper
        // lets anything the bridge posted to the main thread run, including starting the scan for
        // a result.
        Thread js = new Thread(bridge::scan, "JavaBridge");
        js.start();
        js.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The second scan answers the bridge's request; the page then evaluates script that fills
        // the sample number into both inputs.
        scanned(page, "20230001");
        String filled = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(filled.contains("input1.value = 20230001"));
        assertTrue(filled.contains("input2.value = 20230001"));
    }

    /** Answers the scan the activity started, as zxing's capture screen (ScanActivity) does. */
    private static Intent scanned(Activity activity, String contents) {
        // This takes the oldest pending start-for-result; if the activity started none, scan is
        // null and the next line fails.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        Intent data = new Intent().putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        // receiveResult delivers RESULT_OK and the zxing extras to the activity's
        // onActivityResult, as the capture screen would on a successful read.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, data);
        return nextStarted(activity);
    }
}
