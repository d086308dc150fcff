package com.zalberex.www.bgi.Inquiry;

import static com.zalberex.www.bgi.AppHarness.addQuestion;
import static com.zalberex.www.bgi.AppHarness.loginDoctor;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.server;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zalberex.www.bgi.Inquiry.searchGood.SearchGoodActivity;
import com.zalberex.www.bgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.weyye.hipermission.PermissionActivity;

@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionTest {

    @Test
    public void doctorAnswersByTextWithAProductAndATaskByVoice() {
        loginDoctor("13800001301", "doc1");
        String asked = addQuestion("doc1", "宝宝黄疸偏高怎么办？");
        String task = addQuestion("", "孕期可以喝咖啡吗？");

        // First visit: the permission screen asks for the microphone and storage, and the user grants both.
        AnswerQActivity screen = open(asked);
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, nextStarted(screen)).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ask.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("权限申请完成", ShadowToast.getTextOfLatestToast());

        // Text answer with a product picked from the search screen (r=goods.get_list, paged, by keyword).
        assertEquals("宝宝黄疸偏高怎么办？", ((TextView) screen.findViewById(R.id.questionDetail)).getText().toString());
        screen.findViewById(R.id.textBtn).performClick();
        ((EditText) screen.findViewById(R.id.text)).setText("多晒太阳，按时喂养。");
        screen.findViewById(R.id.addGood).performClick();
        Intent pick = nextStarted(screen);
        SearchGoodActivity search = start(SearchGoodActivity.class, pick);
        RecyclerView grid = search.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.content);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        ((TwinklingRefreshLayout) search.findViewById(R.id.refresh)).startLoadMore();
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        ((EditText) search.findViewById(R.id.input)).setText("益生菌");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(search.isFinishing());
        shadowOf(screen).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(texts(screen.findViewById(R.id.good)).contains("儿童益生菌"));
        screen.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject q = question(asked);
        assertEquals("1", q.getString("status"));
        assertEquals("多晒太阳，按时喂养。", q.getString("ans_contents"));
        assertEquals("6", q.getString("good_id"));

        // Voice answer to a task, on the screen opened again: 3 s recorded (MP3Recorder), uploaded to OSS, sent with f=taskanswer.
        screen = open(task);
        screen.findViewById(R.id.record_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        screen.findViewById(R.id.record_btn).performClick();
        ShadowToast.reset();
        screen.findViewById(R.id.send).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        q = question(task);
        assertEquals("1", q.getString("status"));
        assertEquals(1, q.getIntValue("ans_mode"));
        assertEquals(3, q.getIntValue("timelong"));
        assertEquals("doc1", q.getString("to_openid"));
        String src = q.getString("src");
        assertTrue(src, src.startsWith(server().url() + "/bgiapp/newmp3/"));
        assertTrue(store().objects.containsKey(src.substring(server().url().length() + 1)));
    }

    private static AnswerQActivity open(String id) {
        AnswerQActivity screen = start(AnswerQActivity.class, new Intent(RuntimeEnvironment.getApplication(), AnswerQActivity.class).putExtra("id", id));
        waitFor(() -> ((TextView) screen.findViewById(R.id.questionDetail)).length() > 0);
        return screen;
    }

    private static JSONObject question(String id) {
        return store().questions.stream().filter(q -> q.getString("id").equals(id)).findFirst().get();
    }
}
