/*
 * Follows a text-and-picture inquiry from a doctor's page through consent to TuwenInquiryActivity.
 * It covers local validation, a gallery pick uploaded to the store's objects and shown in the
 * form, a failed and then a successful submit, and the stored question and credit afterwards. The
 * second test gives the form a path with no file behind it and expects the upload-failure toast
 * with no picture added.
 */
package com.zalberex.www.bgi.Inquiry;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.server;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static com.zalberex.www.bgi.AppHarness.waitForImage;
import static com.zalberex.www.bgi.AppHarness.whileFailing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalberex.www.bgi.Inquiry.DoctorDetail.DoctorDetailActivity;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.InformedConsentActivity;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.TuwenInquiryActivity;
import com.zalberex.www.bgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import backend.Store;

/** J10: consent (f=know), then a text-and-picture question with one uploaded picture (f=making). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TuwenInquiryTest {
    /**
     * Image bytes written to the picked file; the same bytes must appear in the store under the
     * uploaded key.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Test
    public void questionWithPictureReachesServer() throws Exception {
        login("13900001001", "secret1");
        Store.User user = store().users.get("13900001001");
        // The credit goes from 30 to 20, so the successful submit charges 10 and the failed one
        // before it charges nothing.
        user.credit = 30;
        DoctorDetailActivity detail = start(DoctorDetailActivity.class, new Intent().putExtra("openid", "doc1"));
        // Non-empty button text shows the doctor's details have loaded.
        waitFor(() -> detail.findViewById(R.id.tuwenInquiry) != null && ((TextView) detail.findViewById(R.id.tuwenInquiry)).length() > 0);
        detail.findViewById(R.id.tuwenInquiry).performClick();
        InformedConsentActivity consent = start(InformedConsentActivity.class, nextStarted(detail));
        waitFor(() -> consent.findViewById(R.id.agreeBtn).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) consent.findViewById(R.id.content)).getText().toString().contains("图文咨询知情同意书"));
        consent.findViewById(R.id.agreeBtn).performClick();
        // Agreeing starts the form and also finishes the consent screen.
        assertTrue(consent.isFinishing());
        TuwenInquiryActivity tuwen = start(TuwenInquiryActivity.class, nextStarted(consent));
        RecyclerView categories = tuwen.findViewById(R.id.recylerView);
        // The server's categories give two tiles; the second is picked later and must be stored as
        // category_id "2".
        waitFor(() -> categories.getChildCount() == 2);

        // Empty fields are refused before any request.
        tuwen.findViewById(R.id.subBtn).performClick();
        assertEquals("请输入要咨询的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) tuwen.findViewById(R.id.input)).setText("孕期能做核磁共振吗？");
        tuwen.findViewById(R.id.subBtn).performClick();
        assertEquals("请选择您要咨询的问题分类", ShadowToast.getTextOfLatestToast());

        // One picture from the gallery, uploaded to the object store.
        tuwen.findViewById(R.id.addBtn).performClick();
        Intent pick = nextStarted(tuwen);
        File file = new File(tuwen.getCacheDir(), "pick.png");
        Files.write(file.toPath(), PNG);
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getAbsolutePath());
        // putIntentResult builds the result the way the picker returns it. The image list counts
        // one tile beyond the pictures, as the failure test's count of 1 shows, so 2 means one
        // picture is uploaded.
        shadowOf(tuwen).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        RecyclerView images = tuwen.findViewById(R.id.imgs);
        waitFor(() -> images.getAdapter().getItemCount() == 2);
        // The uploaded key ends with the picked file's name; the first such key is taken.
        String key = store().objects.keySet().stream().filter(k -> k.endsWith("/pick.png")).findFirst().get();
        // The tile fetches the uploaded picture back from its address and shows it.
        waitForImage(images.getChildAt(0).findViewById(R.id.img), server().url() + "/" + key);

        categories.getChildAt(1).findViewById(R.id.tag).performClick();
        // A submit the server answers with an HTTP error leaves the button usable.
        whileFailing("yukiho.making", () -> {
            tuwen.findViewById(R.id.subBtn).performClick();
            waitFor(() -> tuwen.findViewById(R.id.subBtn).isEnabled());
        });
        tuwen.findViewById(R.id.subBtn).performClick();
        waitFor(tuwen::isFinishing);
        assertEquals(InquiryWebActivity.class.getName(), nextStarted(tuwen).getComponent().getClassName());
        JSONObject asked = store().questions.stream().filter(q -> "孕期能做核磁共振吗？".equals(q.getString("title"))).findFirst().get();
        // Tile index 1 maps to category_id "2".
        assertEquals("2", asked.getString("category_id"));
        assertEquals("doc1", asked.getString("to_openid"));
        String image = asked.getJSONArray("images").getString(0);
        assertEquals(server().url() + "/" + key, image);
        assertArrayEquals(PNG, store().objects.get(key));
        assertEquals(20, user.credit, 0.001);
    }

    /** A picture that can't be uploaded shows the failure and leaves no picture in the form. */
    @Test
    public void failedUploadShowsMessage() {
        login("13900001002", "secret1");
        TuwenInquiryActivity tuwen = start(TuwenInquiryActivity.class, new Intent().putExtra("openid", "doc1"));
        waitFor(() -> tuwen.findViewById(R.id.addBtn) != null);
        tuwen.findViewById(R.id.addBtn).performClick();
        LocalMedia media = new LocalMedia();
        media.setRealPath(new File(tuwen.getCacheDir(), "gone.png").getAbsolutePath());
        shadowOf(tuwen).receiveResult(nextStarted(tuwen), Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // Only the add tile remains, so no picture entered the form.
        assertEquals(1, ((RecyclerView) tuwen.findViewById(R.id.imgs)).getAdapter().getItemCount());
    }
}
