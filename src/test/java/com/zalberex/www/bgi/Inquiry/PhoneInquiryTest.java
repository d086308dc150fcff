/*
 * Walks a phone inquiry from a doctor's page through the consent screen to PhoneInquiryActivity,
 * then checks the question the test server stored and the user's credit. The second test keeps one
 * form open and submits it again under changed server state: low balance, a question to oneself,
 * an HTTP error and a removed token. Both tests use fill, which waits for the category list before
 * typing.
 */
package com.zalberex.www.bgi.Inquiry;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static com.zalberex.www.bgi.AppHarness.whileFailing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalberex.www.bgi.Inquiry.DoctorDetail.DoctorDetailActivity;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.InformedConsentActivity;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.InquiryRechargeActivity;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.PhoneInquiryActivity;
import com.zalberex.www.bgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** J11: consent (f=know_phone), then a phone question (f=making_phone) and its outcomes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PhoneInquiryTest {

    @Test
    public void phoneQuestionReachesServer() {
        login("13900001101", "secret1");
        Store.User user = store().users.get("13900001101");
        // Credit is set to 10 so the charge shows in the balance: 10 before and 0 after the
        // submit.
        user.credit = 10;
        DoctorDetailActivity detail = start(DoctorDetailActivity.class, new Intent().putExtra("openid", "doc1"));
        // The button is missing or disabled until the doctor's details load, so both conditions
        // are awaited before clicking.
        waitFor(() -> detail.findViewById(R.id.phoneInquiry) != null && detail.findViewById(R.id.phoneInquiry).isEnabled());
        detail.findViewById(R.id.phoneInquiry).performClick();
        InformedConsentActivity consent = start(InformedConsentActivity.class, nextStarted(detail));
        // agreeBtn becomes visible only once the consent text has loaded.
        waitFor(() -> consent.findViewById(R.id.agreeBtn).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) consent.findViewById(R.id.content)).getText().toString().contains("电话咨询知情同意书"));
        consent.findViewById(R.id.agreeBtn).performClick();
        PhoneInquiryActivity phone = start(PhoneInquiryActivity.class, nextStarted(consent));
        fill(phone, "孩子的筛查报告需要复查吗？", user.mobile);

        phone.findViewById(R.id.subBtn).performClick();
        // A successful submit finishes the form, shows a success toast and opens
        // InquiryWebActivity.
        waitFor(phone::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(InquiryWebActivity.class.getName(), nextStarted(phone).getComponent().getClassName());
        JSONObject asked = store().questions.stream().filter(q -> "孩子的筛查报告需要复查吗？".equals(q.getString("title"))).findFirst().get();
        assertEquals("phone", asked.getString("mode"));
        assertEquals("13900001101", asked.getString("phoneA"));
        assertEquals("doc1", asked.getString("to_openid"));
        // The 0.001 tolerance is there because credit is compared as a floating-point value.
        assertEquals(0, user.credit, 0.001);
    }

    /** Status 2 offers the recharge page, 3 and other failures show their message; an empty phone is refused. */
    @Test
    public void outcomesOtherThanSuccess() {
        login("13900001102", "secret1");
        Store.User user = store().users.get("13900001102");
        // Starts the form directly with openid doc3, skipping detail and consent. Credit is not
        // raised here, and the server answers with the low-balance dialog checked below.
        PhoneInquiryActivity phone = start(PhoneInquiryActivity.class, new Intent().putExtra("openid", "doc3"));
        fill(phone, "术后复查间隔多久？", "");
        phone.findViewById(R.id.subBtn).performClick();
        // The empty phone number is refused with a toast at once, with no wait, before any request
        // is made.
        assertEquals("请输入您要接受咨询的接听号码", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.phone)).setText(user.mobile);

        phone.findViewById(R.id.subBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) recharge.findViewById(R.id.content)).getText().toString().contains("余额不足"));
        recharge.findViewById(R.id.positiveBtn).performClick();
        assertEquals(InquiryRechargeActivity.class.getName(), nextStarted(phone).getComponent().getClassName());

        String own = user.openid;
        // Giving the user the doctor's openid makes the server treat this as a question to
        // oneself. The finally block restores it so later steps run as the real user.
        user.openid = "doc3";
        try {
            phone.findViewById(R.id.subBtn).performClick();
            waitFor(() -> "不能向自己提问哦！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            user.openid = own;
        }

        // An HTTP error leaves the button usable.
        whileFailing("yukiho.making_phone", () -> {
            phone.findViewById(R.id.subBtn).performClick();
            waitFor(() -> phone.findViewById(R.id.subBtn).isEnabled());
        });

        // Removing the token on the server makes the next submit answer as logged out. The final
        // check confirms that none of the attempts stored the question.
        store().tokens.remove(user.token);
        phone.findViewById(R.id.subBtn).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store().questions.stream().noneMatch(q -> "术后复查间隔多久？".equals(q.getString("title"))));
    }

    /** Waits for the form, then types the question and the number and picks the first category. */
    static void fill(PhoneInquiryActivity phone, String title, String tel) {
        // A child in the category list means the categories have loaded; the first tag is clicked
        // because submit requires a chosen category.
        RecyclerView categories = phone.findViewById(R.id.recylerView);
        waitFor(() -> categories.getChildCount() > 0);
        ((EditText) phone.findViewById(R.id.input)).setText(title);
        ((EditText) phone.findViewById(R.id.phone)).setText(tel);
        categories.getChildAt(0).findViewById(R.id.tag).performClick();
    }
}
