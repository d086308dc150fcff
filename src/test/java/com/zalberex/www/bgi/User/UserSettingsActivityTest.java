/*
 * Tests the 账号设置, 帮助中心 and 关于我们 screens reached from the user centre's sixth to eighth rows.
 * Settings rows are tapped through the ListView's item listener. The tests cover the password
 * reset, cache clearing, the two policy pages, account deletion after a confirm dialog, and
 * logout. The about screen compares the installed version with the server catalogue's version. A
 * newer server version opens the market; otherwise a toast says the app is current, and a failed
 * request shows the failure string. The After hook puts the catalogue version back to 1.0 for the
 * tests that follow.
 */
package com.zalberex.www.bgi.User;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.settle;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.userCentreRow;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static com.zalberex.www.bgi.AppHarness.whileFailing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Login.ForgetPasswordActivity;
import com.zalberex.www.bgi.Login.LoginActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;
import com.zalberex.www.bgi.Util.Enums;
import com.zalberex.www.bgi.Util.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** J30: 账号设置, 帮助中心 and 关于我们 (version check), opened from the user centre's last rows. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsActivityTest {

    /**
     * Checks that the sixth row leads to settings before starting the activity from that row's
     * intent.
     */
    private static UserSettingsActivity settings() {
        Intent open = userCentreRow(5);
        assertEquals(UserSettingsActivity.class.getName(), open.getComponent().getClassName());
        return start(UserSettingsActivity.class, open);
    }

    /**
     * performItemClick goes through the ListView's OnItemClickListener, which a plain performClick
     * on the child would not reach; settle then runs whatever the click posted.
     */
    private static void tapRow(ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, row);
        settle();
    }

    /**
     * The server catalogue entry the version check reads; putting a value here changes the version
     * the server reports.
     */
    private static JSONObject version() {
        return store().catalogue.getJSONObject("version");
    }

    /**
     * Resets the version after each test so that a later test sees 1.0 again, whatever value the
     * previous test put.
     */
    @After
    public void restoreVersion() {
        version().put("android_version", "1.0");
    }

    @Test
    public void changePasswordClearCacheAndPrivacyPages() throws Exception {
        login("13800003001", "abc123");
        // 2048 bytes in the cache directory make the cache size label non-zero before the clear.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        Files.write(cached.toPath(), new byte[2048]);
        // The task holds the main screen below settings, so the bar shows the way back.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Two activities in the task tell the settings screen that something lies below it, which
        // is what shows the back button.
        task.numActivities = 2;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        UserSettingsActivity settings = settings();
        assertEquals(View.VISIBLE, settings.getWindow().getDecorView().findViewById(R.id.action_bar_back).getVisibility());
        ListView list = settings.findViewById(R.id.listView);
        // Text index 3 is the cache size label; it is not the same as tappable row 3.
        assertNotEquals("0.0B", texts(list).get(3));

        tapRow(list, 0);
        Intent change = nextStarted(settings);
        assertEquals(ForgetPasswordActivity.class.getName(), change.getComponent().getClassName());
        // The password screen opens in reset mode and carries the logged-in phone number.
        assertEquals(Enums.SETPWDTYPE.RESET_PWD, change.getSerializableExtra(ForgetPasswordActivity.TYPEARGUMENT));
        assertEquals("13800003001", change.getStringExtra(ForgetPasswordActivity.MOBILEARGUMENT));

        tapRow(list, 1);
        // Clearing the cache deletes the file and relabels the size as 0.0B.
        assertFalse(cached.exists());
        assertEquals("0.0B", texts(list).get(3));

        tapRow(list, 2);
        Intent privacy = nextStarted(settings);
        assertEquals(UserWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // Row 3 opens the user agreement through the same UserWebActivity as the privacy page;
        // only the title is checked here.
        tapRow(list, 3);
        assertEquals("用户协议", nextStarted(settings).getStringExtra("title"));
    }

    @Test
    public void cancelAccountAfterConfirmingThenLogout() {
        login("13800003002", "abc123");
        UserSettingsActivity settings = settings();
        ListView list = settings.findViewById(R.id.listView);
        tapRow(list, 4);
        // The latest dialog is the cancel-account confirmation; cancelling it must leave the
        // account on the server.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("申请注销账号", texts(dialog.getWindow().getDecorView()).get(0));
        dialog.findViewById(R.id.cancelBtn).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertTrue(store().users.containsKey("13800003002"));

        tapRow(list, 4);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.logoffBtn).performClick();
        // Confirming deletes the account on the server; only after that does settings finish, so
        // both conditions are waited for.
        waitFor(() -> !store().users.containsKey("13800003002"));
        waitFor(settings::isFinishing);
        // The token is cleared both in memory and in preferences, and the main activity then opens
        // the login screen.
        assertEquals("", MyApplication.getCurrentToken());
        assertEquals("", Utility.getPreferences(Utility.TOKENKEY));
        assertEquals(LoginActivity.class.getName(), nextStarted(MyApplication.mainActivity).getComponent().getClassName());

        login("13800003003", "abc123");
        settings = settings();
        settings.findViewById(R.id.logoutBtn).performClick();
        // Logout finishes settings at once, with no server call awaited, and the account remains
        // on the server.
        assertTrue(settings.isFinishing());
        assertEquals("", Utility.getPreferences(Utility.TOKENKEY));
        assertEquals(LoginActivity.class.getName(), nextStarted(MyApplication.mainActivity).getComponent().getClassName());
        assertTrue(store().users.containsKey("13800003003"));
    }

    @Test
    public void helpCentreOpensItsPagesAndAboutChecksTheVersion() {
        login("13800003004", "abc123");
        Intent open = userCentreRow(6);
        HelpCenterActivity help = start(HelpCenterActivity.class, open);
        ListView list = help.findViewById(R.id.listView);
        tapRow(list, 0);
        Intent first = nextStarted(help);
        assertEquals(ShopWebActivity.class.getName(), first.getComponent().getClassName());
        // Help row 0 opens a shop web page, while row 3 opens a user web page.
        assertEquals("医学服务", first.getStringExtra("title"));
        tapRow(list, 3);
        Intent other = nextStarted(help);
        assertEquals(UserWebActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("如何查询报告", other.getStringExtra("title"));

        VersionInfoActivity about = start(VersionInfoActivity.class, userCentreRow(7));
        // The about screen shows the installed version name, which is 1.0 in the test package.
        assertEquals("Version 1.0", texts(about.getWindow().getDecorView()).get(0));
        // The installed 1.0 against the server's: newer opens the market, same or older says so.
        for (String v : new String[]{"1.1", "1.0", "0.9"}) {
            version().put("android_version", v);
            ShadowToast.reset();
            about.findViewById(R.id.updateVersion).performClick();
            // The check answers asynchronously with either a toast or a market intent, never both,
            // so the test waits for whichever comes first.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(about).peekNextStartedActivity() != null);
            Intent market = nextStarted(about);
            if (v.equals("1.1")) {
                assertEquals(Intent.ACTION_VIEW, market.getAction());
            } else {
                // When the server version is the same or older, no activity starts and the
                // current-version toast appears instead.
                assertNull(market);
                assertEquals("当前版本为最新版本", ShadowToast.getTextOfLatestToast());
            }
        }

        // Parts compare as numbers: an installed 1.10 is newer than the server's 1.9.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "1.10";
        // Compared part by part, the first parts are equal (1 and 1), then 10 is greater than 9,
        // so the installed version counts as newer and no update is offered.
        version().put("android_version", "1.9");
        ShadowToast.reset();
        about.findViewById(R.id.updateVersion).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(about).peekNextStartedActivity() != null);
        assertNull(nextStarted(about));
        assertEquals("当前版本为最新版本", ShadowToast.getTextOfLatestToast());
        // A server error shows the failure.
        ShadowToast.reset();
        // whileFailing makes only the index.version route fail, and only for the duration of the
        // block.
        whileFailing("index.version", () -> {
            about.findViewById(R.id.updateVersion).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        });
        assertEquals(about.getString(R.string.failure), ShadowToast.getTextOfLatestToast());
    }
}
