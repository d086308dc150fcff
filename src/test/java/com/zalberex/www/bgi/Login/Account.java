package com.zalberex.www.bgi.Login;

import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.server;
import static com.zalberex.www.bgi.AppHarness.settle;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps the account tests share: the app's screens as a user goes through them. */
public final class Account {

    private Account() {
    }

    /** A fresh app: no session in memory, MainActivity open. */
    public static ActivityController<MainActivity> main() {
        server();
        MyApplication.setCurrentToken(null);
        MyApplication.setUserInfo(null);
        MyApplication.setInquiryUserInfo(null);
        MyApplication.setWxAuthCode(null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main;
    }

    /** The login gate over the activity: the LoginActivity it starts, opened. */
    public static ActivityController<LoginActivity> gate(Activity over) {
        AutoLoginUtils.getInstance().showAutoLogin(over);
        return open(LoginActivity.class, over);
    }

    /** Opens the activity the given one started last, checking its class. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Activity from) {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        shown = store().captchas.get("127.0.0.1");
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        settle();
        return c;
    }

    /** The captcha the server drew before the last screen opened. */
    private static String shown;

    /** The captcha the server drew for the image the last opened screen loaded (a new one). */
    public static String captcha() {
        waitFor(() -> store().captchas.get("127.0.0.1") != shown);
        return store().captchas.get("127.0.0.1");
    }

    /** The SMS code the server sent, once it has. */
    public static String sms(String mobile, String temp) {
        waitFor(() -> store().smsCodes.containsKey(mobile + ":" + temp));
        return store().smsCodes.get(mobile + ":" + temp);
    }

    /** Fills SetPasswordActivity with the SMS code and the password twice, and submits. */
    public static void setPassword(Activity setPwd, String code, String password) {
        type(setPwd, R.id.tf_1, code);
        type(setPwd, R.id.tf_2, password);
        type(setPwd, R.id.tf_3, password);
        click(setPwd, R.id.submit_btn);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }
}
