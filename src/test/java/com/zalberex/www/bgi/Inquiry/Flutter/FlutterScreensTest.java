/*
 * Checks the native bridges of three Flutter-hosting screens by playing the Dart side. open()
 * builds each screen from the intent its static opener starts, and call() invokes
 * clinicCallNativeMethod on the METHOD channel. sent() reads what the screen posted on the MESSAGE
 * channel. Each screen first posts an init map carrying its own fields, and each call type is
 * expected to start a given native activity, finish the screen, or start nothing.
 */
package com.zalberex.www.bgi.Inquiry.Flutter;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalberex.www.bgi.Inquiry.AnswerQActivity;
import com.zalberex.www.bgi.Inquiry.DoctorListActivity;
import com.zalberex.www.bgi.Login.Model.UserInfo;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;

@RunWith(RobolectricTestRunner.class)
public class FlutterScreensTest {
    /**
     * These channel names must match the ones the screens use, or the calls and messages checked
     * below never meet.
     */
    static final String METHOD = "com.zalberex.bgi_clinic_method", MESSAGE = "com.zalberex.bgi_clinic_message";

    @Test
    public void dartCallsOpenTheirNativeScreens() {
        UserInfo user = login("13800001401", "abc123");

        // Question detail: told the question id and the user, then ask / product / answer / back.
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, host -> QuestionDetailActivity.openFlutter(host, "3"));
        // The first message is an init carrying the question id and the logged-in user's openid.
        assertEquals(init("id", "3", "openid", user.getOpenid()), sent(detail).get(0));
        assertOpens(detail, "ask_question", null, DoctorListActivity.class);
        Intent good = assertOpens(detail, "good_detail", "6", ShopWebActivity.class);
        // The product id reaches the shop page as the id parameter at the end of its url.
        assertTrue(good.getStringExtra("url").endsWith("r=goods.detail&id=6"));
        assertEquals("3", assertOpens(detail, "answer_question", "3", AnswerQActivity.class).getStringExtra("id"));
        call(detail, "nav_back", null);
        assertTrue(detail.isFinishing());
        // Back from another screen the page is told its question again after the deinit of leaving.
        ActivityController<QuestionDetailActivity> back = Robolectric.buildActivity(QuestionDetailActivity.class, detail.getIntent()).setup();
        // Pausing, stopping, restarting and resuming stands in for leaving to another screen and
        // coming back. That adds a deinit and a second init after the first.
        back.pause().stop().restart().resume();
        List<Object> told = sent(back.get());
        assertEquals(List.of(init("id", "3", "openid", user.getOpenid()), Map.of("type", "deinit"), init("id", "3", "openid", user.getOpenid())), told);
        // A page link's question id is its "id" parameter's, not openid's; an empty one gives "".
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The id is taken from the link's id parameter (9), not from openid (doc1), and the
        // started intent carries it under the "ID" extra.
        QuestionDetailActivity.openFlutterByUrl(host, "https://www.inquiry.example/app/index.php?i=3&c=entry&do=question&m=yukiho_zvoice&openid=doc1&id=9");
        assertEquals("9", nextStarted(host).getStringExtra("ID"));
        // An empty id parameter gives an empty string in the extra, not null.
        QuestionDetailActivity.openFlutterByUrl(host, "https://www.inquiry.example/app/index.php?i=3&c=entry&do=question&id=");
        assertEquals("", nextStarted(host).getStringExtra("ID"));

        // Question list: ask / answer / back; product calls are not its own.
        QuestionListActivity list = open(QuestionListActivity.class, QuestionListActivity::openFlutter);
        // The question list's init carries nothing but its type.
        assertEquals(init(), sent(list).get(0));
        assertOpens(list, "ask_question", null, DoctorListActivity.class);
        assertEquals("5", assertOpens(list, "answer_question", "5", AnswerQActivity.class).getStringExtra("id"));
        call(list, "buy_good", "6");
        // The list does not handle buy_good, so no activity is started.
        assertNull(nextStarted(list));
        call(list, "nav_back", null);
        assertTrue(list.isFinishing());

        // My inquiries: told the user and token, then ask / buy / back.
        MyInquiryListViewController mine = open(MyInquiryListViewController.class, MyInquiryListViewController::openFlutter);
        assertEquals(init("openid", user.getOpenid(), "token", user.getToken()), sent(mine).get(0));
        assertOpens(mine, "ask_question", null, DoctorListActivity.class);
        // On this screen buy_good opens the shop with the product id, 8, at the end of its url.
        assertTrue(assertOpens(mine, "buy_good", "8", ShopWebActivity.class).getStringExtra("url").endsWith("&id=8"));
        call(mine, "nav_back", null);
        assertTrue(mine.isFinishing());
    }

    /** Starts the screen with the intent the app's opener builds. */
    private static <T extends FlutterActivity> T open(Class<T> type, Consumer<Activity> opener) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The opener starts its activity from a plain host. The intent is checked for the expected
        // class and then used to start the screen under test.
        opener.accept(host);
        Intent intent = nextStarted(host);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Plays Dart: clinicCallNativeMethod with the type (and id). */
    private static void call(FlutterActivity screen, String type, String id) {
        Map<String, String> args = new HashMap<>();
        args.put("type", type);
        // An id is only added when given, so calls such as ask_question and nav_back send the type
        // alone.
        if (id != null) args.put("id", id);
        // No result handler is passed, so any reply is ignored. The effects are checked through
        // nextStarted and isFinishing instead.
        screen.getFlutterEngine().getDartExecutor().invokeMethod(METHOD, "clinicCallNativeMethod", args, null);
    }

    private static Intent assertOpens(FlutterActivity screen, String type, String id, Class<?> target) {
        call(screen, type, id);
        Intent next = nextStarted(screen);
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    private static List<Object> sent(FlutterActivity screen) {
        DartExecutor dart = screen.getFlutterEngine().getDartExecutor();
        return dart.getSentMessages(MESSAGE);
    }

    private static Map<String, String> init(String... pairs) {
        Map<String, String> m = new HashMap<>();
        m.put("type", "init");
        // The arguments are read two at a time as a key and its value. An odd count would read
        // past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return m;
    }
}
