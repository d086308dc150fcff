/*
 * Robolectric test of MyTreatmentListActivity, the list of questions put to the logged-in doctor.
 * Twelve questions are added for doc1 and the test counts the open ones the store holds for that
 * doctor. It then checks that the list fills in pages of 10 on load, load-more and refresh, and
 * that a row opens QuestionDetailActivity for its question.
 */
package com.zalberex.www.bgi.User.AnswerQuestion;

import static com.zalberex.www.bgi.AppHarness.addQuestion;
import static com.zalberex.www.bgi.AppHarness.loginDoctor;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zalberex.www.bgi.Inquiry.Flutter.QuestionDetailActivity;
import com.zalberex.www.bgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyTreatmentListTest {

    @Test
    public void questionsPutToTheDoctorPageAndOpenTheirDetail() {
        loginDoctor("13800001501", "doc1");
        for (int i = 1; i <= 12; i++) addQuestion("doc1", "咨询我的问题 " + i);
        // Counts questions addressed to doc1 with status "0", including any the store held before;
        // 12 such questions give 10, then 12, then 10 again below.
        int total = (int) store().questions.stream().filter(q -> "doc1".equals(q.getString("to_openid")) && "0".equals(q.getString("status"))).count();

        // Opened as MyWenzhenActivity's 咨询我的 row opens it (row shown for inquiry status 3).
        MyTreatmentListActivity screen = start(MyTreatmentListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyTreatmentListActivity.class));
        ListView list = screen.findViewById(R.id.listView);
        TwinklingRefreshLayout refresh = screen.findViewById(R.id.container);
        waitFor(() -> list.getAdapter().getCount() == Math.min(total, 10));
        refresh.startLoadMore();
        waitFor(() -> list.getAdapter().getCount() == Math.min(total, 20));
        refresh.startRefresh();
        waitFor(() -> list.getAdapter().getCount() == Math.min(total, 10));

        // A row shows the question and its asker, and opens the question's detail screen.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("提问用户"));
        assertTrue(texts(row).contains("去回答"));
        row.performClick();
        Intent detail = nextStarted(screen);
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        String id = detail.getStringExtra("ID");
        // The row shows the title of the question whose ID the detail screen was given.
        assertTrue(texts(row).contains(store().questions.stream().filter(q -> q.getString("id").equals(id)).findFirst().get().getString("title")));
    }
}
