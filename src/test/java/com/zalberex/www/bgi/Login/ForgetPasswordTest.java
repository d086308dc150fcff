/*
 * Drives the password-reset screens under Robolectric against the in-memory backend Store,
 * starting from two places: the login screen's forget link and the first row of the user settings
 * list. Each path goes through ForgetPasswordActivity, where a mobile number and captcha ask for
 * an SMS code, then SetPasswordActivity, where that code and a new password are submitted. Each
 * test then waits for the Store user's password field to change. The forget path goes on through
 * the success screen back to login, while the settings path exercises the resend button.
 */
package com.zalberex.www.bgi.Login;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static com.zalberex.www.bgi.Login.Account.captcha;
import static com.zalberex.www.bgi.Login.Account.click;
import static com.zalberex.www.bgi.Login.Account.gate;
import static com.zalberex.www.bgi.Login.Account.main;
import static com.zalberex.www.bgi.Login.Account.open;
import static com.zalberex.www.bgi.Login.Account.setPassword;
import static com.zalberex.www.bgi.Login.Account.sms;
import static com.zalberex.www.bgi.Login.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.UserSettingsActivity;
import com.zalberex.www.bgi.Util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Test
    public void forgottenPasswordFromLoginThenLoginWithTheNewOne() {
        Store.User user = store().addUser("13900000601", "old123");
        LoginActivity login = gate(main().get()).get();
        click(login, R.id.forgetPwd);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, login).get();
        type(forget, R.id.tf_1, "13900000601");
        type(forget, R.id.tf_2, captcha());
        click(forget, R.id.submit_btn);
        // The SMS type is part of the lookup, so a reset started from login must send sms_forget
        // rather than the registration or change type.
        String code = sms("13900000601", "sms_forget");

        SetPasswordActivity setPwd = open(SetPasswordActivity.class, forget).get();
        setPassword(setPwd, code, "fresh456");
        // The change reaches the Store asynchronously, so waitFor polls the same Store.User object
        // instead of asserting at once.
        waitFor(() -> "fresh456".equals(user.password));

        SetPwdSuccessActivity success = open(SetPwdSuccessActivity.class, setPwd).get();
        assertTrue(texts(success.getWindow().getDecorView()).contains("修改密码成功"));
        click(success, R.id.btn);
        LoginActivity again = open(LoginActivity.class, success).get();
        type(again, R.id.mobile, "13900000601");
        type(again, R.id.pwd, "fresh456");
        click(again, R.id.login);
        // The login only works if the server accepted fresh456, and the token the Store issued
        // must equal the one the app saved under TOKENKEY.
        waitFor(() -> user.token != null && user.token.equals(Utility.getPreferences(Utility.TOKENKEY)));
    }

    /** From the settings: the change-password SMS, and a resend asks for that same type again. */
    @Test
    public void changePasswordFromSettingsResendsTheChangeCode() {
        login("13900000602", "old123");
        Store.User user = store().users.get("13900000602");
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.listView);
        // Row 0 of the settings list opens ForgetPasswordActivity with the logged-in mobile
        // already filled in, as the next assertion checks.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ForgetPasswordActivity change = open(ForgetPasswordActivity.class, settings).get();
        assertEquals("13900000602", Account.text(change, R.id.tf_1));
        type(change, R.id.tf_2, captcha());
        click(change, R.id.submit_btn);
        sms("13900000602", "sms_changepwd");

        SetPasswordActivity setPwd = open(SetPasswordActivity.class, change).get();
        // Dropping the first code means the later sms call can only succeed if the resend stores a
        // new sms_changepwd entry.
        store().smsCodes.remove("13900000602:sms_changepwd");
        // The main looper is moved 60 seconds ahead before the timeclock click, so any countdown
        // posted to it has run out first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(setPwd, R.id.timeclock);
        String code = sms("13900000602", "sms_changepwd");
        // The success toast proves the resend request was answered, not only that a code exists in
        // the Store.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        setPassword(setPwd, code, "fresh789");
        waitFor(() -> "fresh789".equals(user.password));
    }
}
