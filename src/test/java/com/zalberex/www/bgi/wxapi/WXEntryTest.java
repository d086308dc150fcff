/*
 * Walks the WeChat login flow for an account that is not yet bound. The helper authorize sends a
 * successful SendAuth response through the SDK's own message channel and starts WXEntryActivity
 * from the intent that channel records. The login screen then resumes and acts on the
 * authorization. The first attempt fails to fetch user info; the next one asks the user to bind a
 * phone. On the check screen, a phone that already has an account is sent to the bind screen,
 * where logging in stores the WeChat union id on that account. A new phone registers through an
 * SMS code and a password. Authorizing the same WeChat account afterwards logs straight in and
 * finishes the login screen.
 */
package com.zalberex.www.bgi.wxapi;

import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static com.zalberex.www.bgi.AppHarness.whileFailing;
import static com.zalberex.www.bgi.Login.Account.captcha;
import static com.zalberex.www.bgi.Login.Account.click;
import static com.zalberex.www.bgi.Login.Account.gate;
import static com.zalberex.www.bgi.Login.Account.main;
import static com.zalberex.www.bgi.Login.Account.open;
import static com.zalberex.www.bgi.Login.Account.setPassword;
import static com.zalberex.www.bgi.Login.Account.sms;
import static com.zalberex.www.bgi.Login.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalberex.www.bgi.Login.BindPhoneNumActivity;
import com.zalberex.www.bgi.Login.CheckPhoneNumActivity;
import com.zalberex.www.bgi.Login.LoginActivity;
import com.zalberex.www.bgi.Login.SetPasswordActivity;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    /** WeChat's answer to SendAuth, sent to WXEntryActivity through the SDK's own channel as WeChat does. */
    private static void authorize(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "bgi";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // This adds the token pair from the SDK's constants that the SDK uses to identify messages
        // on its channel.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts an activity in the app's own package; Robolectric records that start instead
        // of running it, and the next line retrieves the recorded intent.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup runs create, start and resume, so the entry activity handles the response and
        // finishes within this call.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals("微信授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void unknownWeChatUserBindsAPhoneThenLogsInByWeChat() {
        ActivityController<MainActivity> main = main();
        ActivityController<LoginActivity> login = gate(main.get());
        // Tapping the WeChat icon starts the authorization and puts the login screen into a state
        // where it waits for the result.
        click(login.get(), R.id.wxicon);
        // WeChat's user info cannot be had: the loading dialog goes and the screen says so.
        authorize("auth-code-701");
        whileFailing("/sns/userinfo", () -> {
            // Pausing and resuming stands for the user returning from WeChat; the login screen
            // acts on the authorization when it resumes.
            login.pause().resume();
            waitFor(() -> "获取用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The loading dialog shown while fetching user info must be dismissed on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        authorize("auth-code-701");
        login.pause().resume();
        // With user info available, an account that is not bound to a phone is told to bind one.
        waitFor(() -> "此微信号未绑定手机号码,请绑定手机号码".equals(ShadowToast.getTextOfLatestToast()));

        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class, login.get()).get();
        // captcha() reads the code currently expected on the check screen, which lets the form
        // pass that check.
        String captcha = captcha();
        // The phone is added before the submit so that the check reports an existing user and
        // leads to the bind screen.
        store().addUser("13900000701", "abc123");
        type(check, R.id.mobile, "13900000701");
        type(check, R.id.code, captcha);
        // Requests the server cannot answer say so, here and on the bind screen.
        whileFailing("user.sms", () -> {
            click(check, R.id.login);
            waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        click(check, R.id.login);
        waitFor(() -> "用户已存在,请登录".equals(ShadowToast.getTextOfLatestToast()));
        Intent bind = nextStarted(check);
        assertEquals(BindPhoneNumActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen receives the typed phone number as its mobile extra.
        assertEquals("13900000701", bind.getStringExtra("mobile"));
        // Logging in there binds the WeChat account to that phone.
        BindPhoneNumActivity bindPhone = Robolectric.buildActivity(BindPhoneNumActivity.class, bind).setup().get();
        type(bindPhone, R.id.pwd, "abc123");
        whileFailing("user.nmlogin", () -> {
            click(bindPhone, R.id.login);
            waitFor(() -> "登录失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        click(bindPhone, R.id.login);
        Store.User known = store().users.get("13900000701");
        // Binding sets the account's union id; clearing it afterwards lets the same WeChat account
        // register again below.
        waitFor(() -> known.unionid.startsWith("u"));
        known.unionid = ""; // unbound again for the registration below

        type(check, R.id.mobile, "13900000702");
        click(check, R.id.login);
        // A phone with no account goes on to registration, and an SMS code of type sms_reg is
        // issued.
        sms("13900000702", "sms_reg");
        SetPasswordActivity setPwd = open(SetPasswordActivity.class, check).get();
        // Removing the stored code and advancing the clock 60 seconds lets the countdown expire,
        // so the timeclock button can be tapped and issues a fresh code, which sms then reads.
        store().smsCodes.remove("13900000702:sms_reg");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(setPwd, R.id.timeclock);
        setPassword(setPwd, sms("13900000702", "sms_reg"), "wx1234");
        // Setting the password creates the account, and the account carries the WeChat union id.
        waitFor(() -> store().users.containsKey("13900000702"));
        Store.User user = store().users.get("13900000702");
        assertTrue(user.unionid.startsWith("u"));

        // The same WeChat account is now known: it logs straight in.
        ActivityController<LoginActivity> again = gate(main.get());
        authorize("auth-code-701");
        again.pause().resume();
        // Logged in means the token saved in preferences equals the token the server holds for the
        // new user.
        waitFor(() -> user.token != null && user.token.equals(Utility.getPreferences(Utility.TOKENKEY)));
        assertTrue(again.get().isFinishing());
    }
}
