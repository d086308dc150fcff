/*
 * Checks the login gate shown over MainActivity, in three steps: a password refused on the client,
 * a wrong password refused by the server, and a successful login. After success the login screen
 * must finish while MainActivity stays open. The token and mobile must be in preferences, and the
 * inquiry profile must carry the Store user's inquiryStatus. A pause and resume of MainActivity
 * must then read the user again and pick up a nickname changed directly in the Store.
 */
package com.zalberex.www.bgi.Login;

import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static com.zalberex.www.bgi.Login.Account.click;
import static com.zalberex.www.bgi.Login.Account.gate;
import static com.zalberex.www.bgi.Login.Account.main;
import static com.zalberex.www.bgi.Login.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void gateLoginStoresSessionRefreshesProfilesAndShowsErrors() {
        Store.User user = store().addUser("13900000401", "abc123");
        // Status 3 is set so the later assertion can tell that the inquiry profile came from this
        // user's record.
        user.inquiryStatus = 3;
        ActivityController<MainActivity> main = main();
        LoginActivity login = gate(main.get()).get();

        type(login, R.id.mobile, "13900000401");
        click(login, R.id.login);
        // No password was typed, so the check runs on the client and the toast is asserted without
        // waiting.
        assertEquals("密码为6-16位字母或数字", ShadowToast.getTextOfLatestToast());
        type(login, R.id.pwd, "wrong99");
        click(login, R.id.login);
        // wrong99 passes the 6–16 character rule, so this error comes back from the server and
        // needs waitFor.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.pwd, "abc123");
        click(login, R.id.login);
        waitFor(() -> MyApplication.getInquiryUserInfo() != null);
        assertTrue(login.isFinishing());
        assertFalse(main.get().isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(user.token, Utility.getPreferences(Utility.TOKENKEY));
        assertEquals("13900000401", Utility.getPreferences(Utility.MOBILE));
        assertEquals(3, MyApplication.getInquiryUserInfo().getStatus());

        // Back on MainActivity the user is read again (d=user&f=user).
        user.nickname = "改过的昵称";
        main.pause().resume();
        waitFor(() -> "改过的昵称".equals(MyApplication.getUserInfo().getNickname()));
    }
}
