/*
 * Covers registration in RegisterActivity: mobile and captcha, then the SMS step,
 * SetPasswordActivity, the success screen and a first login with the new account. The first test
 * goes through the refusals in order, fixing each before the next: unchecked agreement box, wrong
 * captcha, a failing user.sms request, then a mismatched confirmation password. The second test
 * starts registration with a WeChat model and checks that the new Store user carries its unionid.
 * A Store user exists only once the password step is done, and the waits on users.containsKey rely
 * on that.
 */
package com.zalberex.www.bgi.Login;

import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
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
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.zalberex.www.bgi.Login.Model.WXInfoModel;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerFromCaptchaToSuccessThenLogin() {
        MainActivity main = main().get();
        LoginActivity login = gate(main).get();
        click(login, R.id.register);
        RegisterActivity register = open(RegisterActivity.class, login).get();
        // The captcha is read once and reused, because the wrong-captcha case prepends x to this
        // same value.
        String captcha = captcha();

        type(register, R.id.mobile, "13900000501");
        type(register, R.id.code, captcha);
        click(register, R.id.register_btn);
        // The agreement box is still unchecked and the toast is asserted without waiting, so this
        // refusal happens on the client before any request.
        assertEquals("请点击确认阅读同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.checkBtn)).setChecked(true);
        type(register, R.id.code, "x" + captcha);
        click(register, R.id.register_btn);
        // Prefixing x keeps the captcha non-empty but wrong, so the refusal has to come from the
        // server.
        waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.code, captcha);
        // A request the server cannot answer says so.
        whileFailing("user.sms", () -> {
            click(register, R.id.register_btn);
            waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Outside whileFailing the same click succeeds, so the earlier failure leaves nothing
        // behind that blocks a retry.
        click(register, R.id.register_btn);
        String code = sms("13900000501", "sms_reg");

        SetPasswordActivity setPwd = open(SetPasswordActivity.class, register).get();
        type(setPwd, R.id.tf_1, code);
        type(setPwd, R.id.tf_2, "new123");
        type(setPwd, R.id.tf_3, "new124");
        click(setPwd, R.id.submit_btn);
        // new124 differs from new123, and the toast is checked at once, so the mismatch is caught
        // before any request.
        assertEquals("密码输入不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        type(setPwd, R.id.tf_3, "new123");
        click(setPwd, R.id.submit_btn);
        // The account only appears in the Store after this submit, which proves registration is
        // completed by the password step.
        waitFor(() -> store().users.containsKey("13900000501"));

        SetPwdSuccessActivity success = open(SetPwdSuccessActivity.class, setPwd).get();
        assertTrue(texts(success.getWindow().getDecorView()).contains("注册成功"));
        click(success, R.id.btn);
        LoginActivity again = open(LoginActivity.class, success).get();
        type(again, R.id.mobile, "13900000501");
        type(again, R.id.pwd, "new123");
        click(again, R.id.login);
        waitFor(() -> store().users.get("13900000501").token != null);
        // The token is awaited on its own first because calling equals on a null token would throw
        // inside the wait.
        waitFor(() -> store().users.get("13900000501").token.equals(Utility.getPreferences(Utility.TOKENKEY)));
    }

    @Test
    public void registerOpenedAfterAWeChatLoginBindsThatWeChatAccount() {
        LoginActivity login = gate(main().get()).get();
        WXInfoModel wx = new WXInfoModel();
        wx.setUnionid("u-register-502");
        wx.setOpenid("o-register-502");
        // startAction is given the login screen, and open then builds RegisterActivity from what
        // that screen started, so the WeChat model reaches the register screen.
        RegisterActivity.startAction(login, wx);
        RegisterActivity register = open(RegisterActivity.class, login).get();
        type(register, R.id.mobile, "13900000502");
        type(register, R.id.code, captcha());
        ((CheckBox) register.findViewById(R.id.checkBtn)).setChecked(true);
        click(register, R.id.register_btn);
        String code = sms("13900000502", "sms_reg");
        SetPasswordActivity setPwd = open(SetPasswordActivity.class, register).get();
        setPassword(setPwd, code, "new123");
        waitFor(() -> store().users.containsKey("13900000502"));
        // The unionid set on the model must end up on the Store user, so the binding travels
        // through the SMS and password steps.
        assertEquals("u-register-502", store().users.get("13900000502").unionid);
    }
}
