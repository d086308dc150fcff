/*
 * Drives the inquiry tab end to end against the test server's store: extra questions are seeded, a
 * user logs in and MainActivity opens, then rows of the first tab's list are clicked through to
 * the doctor, question, doctor-list and search screens. Each click is checked by the Intent the
 * harness reports as started next. The search part checks pages of ten and that a load-more past
 * the end adds nothing. The test ends by sending the app's question models through a Parcel with
 * the parcelled helper.
 */
package com.zalberex.www.bgi.Inquiry;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.settle;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.Common.CommonTabBar;
import com.zalberex.www.bgi.Inquiry.DoctorDetail.DoctorDetailActivity;
import com.zalberex.www.bgi.Inquiry.Flutter.QuestionDetailActivity;
import com.zalberex.www.bgi.Inquiry.Model.QuestionDetail;
import com.zalberex.www.bgi.Inquiry.Model.TaskQuestionDetail;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** J8: the inquiry tab lists the server's doctors and questions; its tiles and search bar open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class InquiryHomeTest {

    @Test
    public void tabListsServerDataAndSearchPagesOn() {
        // Twelve copies of the store's first question get distinct ids, titles containing the
        // search term and rising create_time, so a search on that term needs two pages: 10 on the
        // first, 2 on the second, 12 in all.
        for (int i = 0; i < 12; i++) {
            // The copy goes through a JSON string, so editing q leaves the stored original as it
            // was.
            JSONObject q = JSONObject.parseObject(store().list("questions").getJSONObject(0).toJSONString());
            q.put("id", "j8-" + i);
            q.put("create_time", 1600000000 + i);
            q.put("title", "叶酸问题" + i);
            store().questions.add(q);
        }
        // Seeding comes before login and the activity start, so the tab's first load already sees
        // the added questions.
        login("13900000801", "secret1");
        MainActivity main = start(MainActivity.class, new Intent());
        InquiryFragment tab = (InquiryFragment) ((CommonTabBar) main.findViewById(R.id.tabBar)).getFragmentAt(0);
        ListView list = tab.getView().findViewById(R.id.inquirylist);
        // A count above one means rows from the server have arrived beyond the first cell.
        waitFor(() -> list.getAdapter().getCount() > 1);
        List<String> shown = texts(list);
        assertTrue(shown.containsAll(List.of("王医生", "李医生", "张医生", "推荐专家解答")));

        // A doctor row's button opens the doctor's page.
        list.getChildAt(2).findViewById(R.id.questionBtn).performClick();
        Intent detail = nextStarted(main);
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("doc1", detail.getStringExtra("openid"));

        // A question row shows a question of the server's and opens its page.
        String title = ((TextView) list.getChildAt(6).findViewById(R.id.question)).getText().toString();
        list.getChildAt(6).performClick();
        Intent question = nextStarted(main);
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        String id = question.getStringExtra("ID");
        assertTrue(store().questions.stream().anyMatch(q -> q.getString("id").equals(id) && q.getString("title").equals(title)));

        // The top cell's doctors tile opens the native doctor list, which lists all the server's doctors.
        list.getChildAt(0).findViewById(R.id.doctors).performClick();
        Intent doctors = nextStarted(main);
        assertEquals(DoctorListActivity.class.getName(), doctors.getComponent().getClassName());
        // nextStarted only gives back the Intent; starting it here lets the test look at the
        // opened screen, which must list four doctors.
        DoctorListActivity doctorList = start(DoctorListActivity.class, doctors);
        ListView rows = doctorList.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter().getCount() == 4);
        assertTrue(texts(rows).contains("赵医生"));

        // Search: hot terms first, then results of 10 a page, the next page appended on load-more.
        tab.getView().findViewById(R.id.searchBar).performClick();
        Intent searchIntent = nextStarted(main);
        assertEquals(InquirySearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        InquirySearchActivity search = start(InquirySearchActivity.class, searchIntent);
        // Its own search row stands where the action bar would.
        assertNull(search.getSupportActionBar());
        assertTrue(texts(search.defaultFragment.getView()).contains("益生菌"));
        ((EditText) search.findViewById(R.id.input)).setText("叶酸");
        search.findViewById(R.id.search).performClick();
        RecyclerView results = search.resultFragment.getView().findViewById(R.id.content);
        // The first page shows ten matches; startLoadMore fetches the next page, which appends the
        // remaining two for a count of 12.
        waitFor(() -> results.getAdapter().getItemCount() == 10);
        CommonRefreshLayout more = search.resultFragment.getView().findViewById(R.id.refresh);
        more.startLoadMore();
        waitFor(() -> results.getAdapter().getItemCount() == 12);
        // Scrolling to the last position binds the rows near the end, so texts can read the one
        // for seeded question 0.
        results.scrollToPosition(11);
        waitFor(() -> texts(results).contains("叶酸问题0"));
        // Past the end the list keeps what it has.
        more.startLoadMore();
        // settle rather than waitFor, because nothing is expected to change: the count must stay
        // at 12.
        settle();
        assertEquals(12, results.getAdapter().getItemCount());

        // A question and a task as the app reads them come back whole from a Parcel, pictures included.
        JSONObject json = JSONObject.parseObject(store().list("questions").getJSONObject(0).toJSONString());
        json.put("images", JSONArray.parseArray("[\"a.png\", \"b.png\"]"));
        json.put("ans_mode", 1);
        QuestionDetail asked = parcelled(json.toJavaObject(QuestionDetail.class), QuestionDetail.CREATOR);
        assertArrayEquals(new String[]{"a.png", "b.png"}, asked.getImages());
        assertEquals(json.getString("ans_contents"), asked.getAns_contents());
        TaskQuestionDetail task = parcelled(json.toJavaObject(TaskQuestionDetail.class), TaskQuestionDetail.CREATOR);
        assertArrayEquals(new String[]{"a.png", "b.png"}, task.getImages());
        assertEquals("用户101", task.getQ_nickname());
        assertEquals(1, task.getAns_mode());
        assertEquals(json.getString("ans_contents"), task.getAns_contents());
        assertEquals(json.getString("q_avatar"), task.getQ_avatar());
    }

    /**
     * Writes value into a fresh Parcel, then rewinds to position 0 so the creator reads from the
     * start and builds a new instance. Without the rewind, reading would begin after the written
     * data.
     */
    private static <T extends Parcelable> T parcelled(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
