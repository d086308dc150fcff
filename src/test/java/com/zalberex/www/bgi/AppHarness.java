package com.zalberex.www.bgi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.zalberex.www.bgi.Login.Model.UserInfo;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.Util.UserHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/**
 * Shared by the tests: one backend replacement per JVM, with the app pointed at it through the
 * bgi.server setting, and helpers to let the app's answers arrive on the main looper.
 */
public final class AppHarness {

    private static BackendServer server;

    private AppHarness() {
    }

    public static BackendServer server() {
        if (server == null) {
            // Retrofit picks its Android platform (callbacks on the main looper) by the VM name.
            System.setProperty("java.vm.name", "Dalvik");
            server = BackendServer.start();
            System.setProperty("bgi.server", server.url());
        }
        return server;
    }

    public static Store store() {
        return server().store();
    }

    /** Runs the main looper until the condition holds; network answers come in on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Waits until Glide has fetched the picture at that address and put it into the view. */
    public static void waitForImage(ImageView view, String url) {
        waitFor(() -> {
            Request request = new DrawableImageViewTarget(view).getRequest();
            return request != null && request.isComplete() && String.valueOf(request).contains("model=" + url) && view.getDrawable() != null;
        });
    }

    /** Lets the app's pending requests finish and their answers run. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        server();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** Registers a user on the server and logs them in through the app's own UserHelper. */
    public static UserInfo login(String mobile, String password) {
        Store.User user = store().addUser(mobile, password);
        store().login(user);
        UserInfo info = new UserInfo();
        info.setToken(user.token);
        info.setMobile(user.mobile);
        info.setOpenid(user.openid);
        info.setUnionid(user.unionid);
        info.setNickname(user.nickname);
        UserHelper.setUserInfo(info);
        settle();
        return info;
    }

    /** Logs in a user who is the doctor with that openid (inquiry profile status 3). */
    public static UserInfo loginDoctor(String mobile, String openid) {
        UserInfo info = login(mobile, "doctor123");
        Store.User user = store().users.get(mobile);
        user.openid = openid;
        user.inquiryStatus = 3;
        info.setOpenid(openid);
        UserHelper.setUserInfo(info);
        settle();
        return info;
    }

    /** Stores an unanswered question put to the doctor with that openid ("": a task for any doctor); returns its id. */
    public static String addQuestion(String toOpenid, String title) {
        JSONObject q = new JSONObject();
        q.put("id", String.valueOf(store().nextId()));
        q.put("create_time", System.currentTimeMillis() / 1000);
        q.put("title", title);
        q.put("q_nickname", "提问用户");
        q.put("q_avatar", server().url() + "/img/user.png");
        q.put("to_openid", toOpenid);
        q.put("istask", toOpenid.isEmpty());
        q.put("credit", "10");
        q.put("status", "0");
        store().questions.add(q);
        return q.getString("id");
    }

    /** A test step that may wait. */
    public interface Step {
        void run() throws Exception;
    }

    /** An answer that stands in for an endpoint, given the endpoint it replaces. */
    public interface Answer {
        Object handle(BackendServer.Req req, BackendServer.Endpoint old) throws Exception;
    }

    /** Runs body while the server answers the endpoint key (e.g. "r:goods.get_list") with answer, then puts the old endpoint back. */
    public static void whileAnswering(String key, Answer answer, Step body) {
        BackendServer.Endpoint[] old = new BackendServer.Endpoint[1];
        old[0] = server().route(key, r -> answer.handle(r, old[0]));
        try {
            body.run();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            server().route(key, old[0]);
        }
    }

    /** Runs body while the server answers the endpoint key (e.g. "user.nmlogin") with HTTP 500 and no body. */
    public static void whileFailing(String key, Runnable body) {
        whileAnswering(key, (r, old) -> {
            r.replyStatus = 500;
            return null;
        }, body::run);
    }

    /** A JS dialog result as the WebView hands one to its WebChromeClient. */
    public static JsResult jsResult() {
        return new JsResult(result -> { });
    }

    /** The next activity the app started from the given one, as an Intent. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens MainActivity on the 我的 tab, taps the user centre's row and returns the intent it started. */
    public static Intent userCentreRow(int row) {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 3));
        RecyclerView list = main.findViewById(R.id.userCenterList);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        settle();
        return nextStarted(main);
    }

    /** Texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
