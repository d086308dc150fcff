/*
 * Tests the 我的 tab of MainActivity both logged out and logged in, and checks the avatar upload.
 * Logged out, the header and every row must send the user to LoginActivity, each row through a
 * confirm dialog. Logged in, the header shows the user, check-in opens a web page, and each of the
 * eight rows opens its own screen. The avatar test picks a file through PictureSelector's result.
 * It expects the file's bytes to be stored on the server under a key ending in the file name and
 * the header to draw the picture from its address. A file that cannot be read must leave the saved
 * avatar as it was.
 */
package com.zalberex.www.bgi.User;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.server;
import static com.zalberex.www.bgi.AppHarness.settle;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static com.zalberex.www.bgi.AppHarness.waitForImage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Login.LoginActivity;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.AndroidToJs.MyCovidReportWebActivity;
import com.zalberex.www.bgi.User.Songjian.GeneTestInfoInputActivity;
import com.zalberex.www.bgi.User.report.GeneReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import backend.Store;

/** J23 user centre behind the login gate, J24 avatar change. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Index 3 selects the fourth tab, the same tab that tabBar child 3 opens later.
     */
    private static final Intent USER_TAB = new Intent().putExtra("index", 3);

    /**
     * The holder is only bound once its position has been laid out, so the list is scrolled there
     * and settled first; otherwise findViewHolderForAdapterPosition returns null for the lower
     * rows.
     */
    private static View row(MainActivity main, int i) {
        RecyclerView rows = main.findViewById(R.id.userCenterList);
        rows.scrollToPosition(i);
        settle();
        return rows.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Returns the class name of the next started activity; when nothing was started, nextStarted
     * gives null here and the call fails.
     */
    private static String started(MainActivity main) {
        return nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void headerAndRowsAskToLogInThenOpenTheirScreens() {
        // Clearing the token and user info forces the logged-out state, whatever an earlier test
        // left behind.
        MyApplication.setCurrentToken(null);
        MyApplication.setUserInfo(null);
        MainActivity main = start(MainActivity.class, USER_TAB);
        View top = main.findViewById(R.id.topUserCenter);
        assertEquals(Arrays.asList("未登录", "登录后有惊喜", "登录/注册", "签到"), texts(top));
        // Check-in stays disabled until someone is logged in.
        assertFalse(top.findViewById(R.id.checkInBtn).isEnabled());
        top.findViewById(R.id.loginBtn).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        // Each of the eight rows first shows a dialog; only its positive button leads on to
        // LoginActivity.
        for (int i = 0; i < 8; i++) {
            row(main, i).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
            assertEquals(LoginActivity.class.getName(), started(main));
        }

        login("13800002301", "secret23");
        main = start(MainActivity.class, USER_TAB);
        top = main.findViewById(R.id.topUserCenter);
        assertEquals(Arrays.asList("用户2301", "基因科技 造福人类"), texts(top).subList(0, 2));
        top.findViewById(R.id.loginBtn).performClick();
        // Once logged in, the login button starts nothing.
        assertNull(nextStarted(main));
        top.findViewById(R.id.checkInBtn).performClick();
        assertEquals(UserWebActivity.class.getName(), started(main));
        // titles[i] and screens[i] describe adapter position i, in the order the rows appear.
        String[] titles = {"我的咨询", "我的商城", "我的检测报告", "新冠检测查询", "检测信息录入", "账号设置", "帮助中心", "关于我们"};
        Class<?>[] screens = {MyWenzhenActivity.class, MyShopActivity.class, GeneReportActivity.class, MyCovidReportWebActivity.class,
                GeneTestInfoInputActivity.class, UserSettingsActivity.class, HelpCenterActivity.class, VersionInfoActivity.class};
        for (int i = 0; i < 8; i++) {
            View row = row(main, i);
            assertTrue(texts(row).contains(titles[i]));
            row.performClick();
            assertEquals(screens[i].getName(), started(main));
        }

        // Started again with the login stored: the header shows the user once the 我的 tab is shown.
        MyApplication.setUserInfo(null);
        // An empty intent opens the default tab. With the user info cleared, the header can only
        // show the user by reading the stored login when tab 3 is tapped.
        main = start(MainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(3).performClick();
        settle();
        assertEquals("用户2301", texts(main.findViewById(R.id.topUserCenter)).get(0));
    }

    /** Taps the avatar (PictureSelector drops taps within 800 ms of the last) and answers its gallery. */
    private static void pick(MainActivity main, LocalMedia media) throws InterruptedException {
        // 850 ms is just over PictureSelector's 800 ms guard, so repeated picks within one test
        // are not dropped.
        Thread.sleep(850);
        main.findViewById(R.id.avatarImg).performClick();
        Intent gallery = nextStarted(main);
        assertNotNull(gallery);
        // putIntentResult wraps the list as the gallery's result intent, so the avatar code
        // receives it exactly as it would from the real picker.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    @Test
    public void pickedAvatarIsUploadedSavedAndDrawnInTheHeader() throws Exception {
        login("13800002401", "secret24");
        Store.User user = store().users.get("13800002401");
        MainActivity main = start(MainActivity.class, USER_TAB);
        ImageButton avatar = main.findViewById(R.id.avatarImg);
        // A 1x1 PNG as the gallery would hand it over.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // The cache directory is writable under Robolectric, which lets the picked media point at
        // a real file that can be read.
        File file = new File(main.getCacheDir(), "avatar.png");
        Files.write(file.toPath(), png);
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getPath());
        pick(main, media);

        // The upload and the profile update run asynchronously, so the test waits until the
        // server-side user has an avatar.
        waitFor(() -> !user.avatar.isEmpty());
        String key = user.avatar.substring((server().url() + "/").length());
        assertTrue(key.endsWith("/avatar.png"));
        // The server must hold exactly the bytes written to the file.
        assertArrayEquals(png, store().objects.get(key));
        // The header fetches the uploaded picture back from its address and shows it.
        waitForImage(avatar, user.avatar);
        assertEquals(user.avatar, MyApplication.getUserInfo().getAvatar());
        // The loading dialog shown during the upload must be dismissed on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A picked file that cannot be read: the upload fails, the user is told, the avatar stays.
        String saved = user.avatar;
        // This path is never written, so reading the picked file fails.
        media.setRealPath(new File(main.getCacheDir(), "gone.png").getPath());
        pick(main, media);
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed upload must leave the stored avatar unchanged.
        assertEquals(saved, user.avatar);
    }
}
