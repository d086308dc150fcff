/*
 * Drives AnswerQActivity end to end as a logged-in doctor against the backend replacement. It
 * covers granting permissions, a text answer with a product picked in SearchGoodActivity, and a
 * voice answer. It also covers failures while loading, submitting and uploading, the recording
 * limit, and leaving mid-recording. Questions are seeded with addQuestion and read back from the
 * store by id through question(), so the assertions check what the server stored, not only what
 * the screen shows. Server faults come from whileFailing and whileAnswering, which put the
 * endpoint back after each block.
 */
package com.zalberex.www.bgi.Inquiry;

import static com.zalberex.www.bgi.AppHarness.addQuestion;
import static com.zalberex.www.bgi.AppHarness.loginDoctor;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.server;
import static com.zalberex.www.bgi.AppHarness.settle;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static com.zalberex.www.bgi.AppHarness.whileAnswering;
import static com.zalberex.www.bgi.AppHarness.whileFailing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

import me.weyye.hipermission.PermissionActivity;

@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionTest {

    @Test
    public void doctorAnswersByTextWithAProductAndATaskByVoice() {
        loginDoctor("13800001301", "doc1");
        // The first question is put to doc1, the logged-in doctor's own openid. The second has an
        // empty openid, which addQuestion stores as a task for any doctor.
        String asked = addQuestion("doc1", "宝宝黄疸偏高怎么办？");
        String task = addQuestion("", "孕期可以喝咖啡吗？");

        // First visit: the permission screen asks for the microphone and storage, and the user grants both.
        AnswerQActivity screen = open(asked);
        // Robolectric does not run activities that another one starts, so the permission screen is
        // built from the intent the answer screen started and set up here by hand.
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, nextStarted(screen)).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // assertArrayEquals also checks the order: the microphone first, then storage.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The permissions are granted in the shadow application as well as being reported as
        // GRANTED below, so later permission checks agree with the result handed to the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ask.isFinishing());
        // Exactly one toast so far means no earlier step showed one.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("权限申请完成", ShadowToast.getTextOfLatestToast());

        // Text answer with a product picked from the search screen (r=goods.get_list, paged, by keyword).
        assertEquals("宝宝黄疸偏高怎么办？", ((TextView) screen.findViewById(R.id.questionDetail)).getText().toString());
        screen.findViewById(R.id.textBtn).performClick();
        ((EditText) screen.findViewById(R.id.text)).setText("多晒太阳，按时喂养。");
        screen.findViewById(R.id.addGood).performClick();
        // The intent is kept because receiveResult below needs the same intent to deliver the
        // search screen's result.
        Intent pick = nextStarted(screen);
        SearchGoodActivity search = start(SearchGoodActivity.class, pick);
        RecyclerView grid = search.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.content);
        // The first page holds 10 products and load-more adds 2 more, for 12 in all. The keyword
        // search then replaces them with its 3 matches.
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        ((TwinklingRefreshLayout) search.findViewById(R.id.refresh)).startLoadMore();
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        ((EditText) search.findViewById(R.id.input)).setText("益生菌");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // Idling lets the RecyclerView lay out the new rows, so that the holder at position 1
        // exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(search.isFinishing());
        // Robolectric does not pass results between activities by itself, so the search screen's
        // result code and intent are handed to the answer screen here.
        shadowOf(screen).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(texts(screen.findViewById(R.id.good)).contains("儿童益生菌"));
        screen.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject q = question(asked);
        assertEquals("1", q.getString("status"));
        assertEquals("多晒太阳，按时喂养。", q.getString("ans_contents"));
        // The picked product's id travels with the answer. 6 is the id of the product at position
        // 1 of the 益生菌 results.
        assertEquals("6", q.getString("good_id"));

        // Voice answer to a task, on the screen opened again: 3 s recorded (MP3Recorder), uploaded to OSS, sent with f=taskanswer.
        screen = open(task);
        screen.findViewById(R.id.record_btn).performClick();
        // 3500 ms of looper time between the two taps is stored as a timelong of 3, as checked
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        screen.findViewById(R.id.record_btn).performClick();
        // Clearing the toasts removes the earlier 提交成功, so the wait below only passes on this
        // submission's toast.
        ShadowToast.reset();
        screen.findViewById(R.id.send).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        q = question(task);
        assertEquals("1", q.getString("status"));
        assertEquals(1, q.getIntValue("ans_mode"));
        assertEquals(3, q.getIntValue("timelong"));
        // The task was stored with an empty to_openid, and answering it records the answering
        // doctor's openid.
        assertEquals("doc1", q.getString("to_openid"));
        String src = q.getString("src");
        // The stored src is the upload's full address. Cutting off the server url and the
        // following slash leaves the object's key in the store.
        assertTrue(src, src.startsWith(server().url() + "/bgiapp/newmp3/"));
        assertTrue(store().objects.containsKey(src.substring(server().url().length() + 1)));
    }

    @Test
    public void refusedAnswersStayAndRecordingsStopThemselves() throws Exception {
        // The same openid, doc1, is used with a new mobile, so a new store user is made. The
        // permissions are granted up front, so the permission screen plays no part in this test.
        loginDoctor("13800001302", "doc1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String asked = addQuestion("doc1", "三岁孩子夜里磨牙正常吗？");
        // This question is put to doc2, so an answer from doc1 is refused by the server.
        String other = addQuestion("doc2", "孕早期需要补钙吗？");

        // Submitted while the question could not be loaded: the failure shows and nothing is sent.
        whileFailing("yukiho.question", () -> {
            AnswerQActivity early = start(AnswerQActivity.class, intent(asked));
            early.findViewById(R.id.textBtn).performClick();
            ((EditText) early.findViewById(R.id.text)).setText("不必担心。");
            early.findViewById(R.id.submitBtn).performClick();
            assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        });
        // A text answer the server refuses shows its message.
        AnswerQActivity screen = open(other);
        screen.findViewById(R.id.textBtn).performClick();
        ((EditText) screen.findViewById(R.id.text)).setText("可以适量补充。");
        screen.findViewById(R.id.submitBtn).performClick();
        // The refusal text comes from the server and is shown as the toast.
        waitFor(() -> "该问题不是向您提问的".equals(ShadowToast.getTextOfLatestToast()));

        // A recording stops itself at 180 s; played back, it can still be sent.
        AudioAnswerFragment voice = voice(open(asked));
        voice.recordBtn.performClick();
        // 190 s is past the 180 s limit, so by then the recording has stopped itself and the
        // status asks to play it back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(190));
        assertEquals("点击播放录音", voice.statusText.getText().toString());
        // ShadowMediaPlayer needs media info registered for the file's path before it can play it.
        // Here that is 180000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.recordFile.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
        // With the recording finished, this tap starts playback, and the send button must then be
        // showing.
        voice.recordBtn.performClick();
        assertEquals(View.VISIBLE, voice.sendBtn.getVisibility());
        // A failed upload closes its progress dialog; a failed submission says so; then it goes through.
        whileFailing("PUT", () -> {
            voice.sendBtn.performClick();
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        // After the failed upload, the latest dialog, the upload's progress dialog, must no longer
        // be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        whileFailing("yukiho.questionanswer", () -> {
            voice.sendBtn.performClick();
            waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Neither failed attempt changed the question, so its status is still 0 before the third
        // send.
        assertEquals("0", question(asked).getString("status"));
        voice.sendBtn.performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A recording that stopped itself at the limit is stored as 180 seconds.
        assertEquals(180, question(asked).getIntValue("timelong"));

        // Leaving while recording stops the recorder, which then writes what it heard.
        ActivityController<AnswerQActivity> leaving = Robolectric.buildActivity(AnswerQActivity.class, intent(asked)).setup();
        AudioAnswerFragment recording = voice(leaving.get());
        recording.recordBtn.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Destroying the screen mid-recording must stop the recorder, and the file then holds the
        // 2 s it heard.
        leaving.pause().stop().destroy();
        assertTrue(recording.recordFile.length() > 0);

        // Products: load-more after a failed first page shows the page that came; a refusal that
        // comes after the screen has gone is dropped quietly.
        ActivityController<SearchGoodActivity> goods = Robolectric.buildActivity(SearchGoodActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchGoodActivity.class));
        // While the first page fails the list starts empty. The load-more afterwards brings a page
        // of 2 products.
        whileFailing("r:goods.get_list", () -> {
            goods.setup();
            settle();
        });
        RecyclerView grid = goods.get().getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.content);
        ((TwinklingRefreshLayout) goods.get().findViewById(R.id.refresh)).startLoadMore();
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // The latch holds the server's answer until the screen has been destroyed, so the answer
        // only arrives after the activity is gone.
        CountDownLatch left = new CountDownLatch(1);
        whileAnswering("r:goods.get_list", (r, old) -> {
            left.await();
            // The held answer is a status-0 reply with an empty message and no data.
            return BackendServer.status(0, "", null);
        }, () -> {
            goods.get().findViewById(R.id.search).performClick();
            goods.pause().stop().destroy();
            left.countDown();
            // With the screen gone, the late answer must end in the request-failure toast and
            // nothing else.
            waitFor(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    private static Intent intent(String id) {
        // The question id travels in the "id" extra.
        return new Intent(RuntimeEnvironment.getApplication(), AnswerQActivity.class).putExtra("id", id);
    }

    private static AudioAnswerFragment voice(AnswerQActivity screen) {
        // The voice controls live in the AudioAnswerFragment among the screen's fragments. get()
        // fails the test if there is none.
        return (AudioAnswerFragment) screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AudioAnswerFragment).findFirst().get();
    }

    private static AnswerQActivity open(String id) {
        AnswerQActivity screen = start(AnswerQActivity.class, intent(id));
        // The question text appearing is the sign that loading finished, so callers act on a
        // filled screen.
        waitFor(() -> ((TextView) screen.findViewById(R.id.questionDetail)).length() > 0);
        return screen;
    }

    private static JSONObject question(String id) {
        // Returns the store's own JSONObject, so reads made after a submission see the server's
        // changes. get() fails if no question has that id.
        return store().questions.stream().filter(q -> q.getString("id").equals(id)).findFirst().get();
    }
}
