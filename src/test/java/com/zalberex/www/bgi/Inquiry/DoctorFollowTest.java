/*
 * Walks a logged-in user from the doctor list to the third doctor's page and follows that doctor.
 * It then finds the doctor under 我的关注, reached from MyWenzhenActivity, and finally unfollows. Each
 * step checks both the label shown and the user's follow set in the store. The tall h2000dp screen
 * gives the ListViews room to lay out their rows, which getChildAt then reaches by index.
 */
package com.zalberex.www.bgi.Inquiry;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zalberex.www.bgi.Inquiry.DoctorDetail.DoctorDetailActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.MyLikeDoctorActivity;
import com.zalberex.www.bgi.User.MyWenzhenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;

import backend.Store;

/** J9: a doctor's page from the doctor list, follow and unfollow, and the followed list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DoctorFollowTest {

    @Test
    public void followShowsInMyDoctorsAndUnfollowRemovesIt() {
        login("13900000901", "secret1");
        Store.User user = store().users.get("13900000901");
        DoctorListActivity doctors = start(DoctorListActivity.class, new Intent());
        ListView rows = doctors.findViewById(R.id.list);
        // The list shows four doctors, and the row at index 2 leads to doc3, as the next assertion
        // checks.
        waitFor(() -> rows.getChildCount() == 4);
        rows.getChildAt(2).performClick();
        Intent detailIntent = nextStarted(doctors);
        assertEquals("doc3", detailIntent.getStringExtra("openid"));

        DoctorDetailActivity detail = start(DoctorDetailActivity.class, detailIntent);
        ListView list = detail.findViewById(R.id.list);
        // Waiting for both the follow label and a question text makes sure the doctor's details
        // and questions have both loaded before the tap.
        waitFor(() -> texts(list).contains("关注TA") && texts(list).contains("家族里有乳腺癌患者，需要做基因检测吗？"));
        assertTrue(texts(list).containsAll(Set.of("张医生", "肿瘤易感基因检测解读")));
        list.findViewById(R.id.likeBtn).performClick();
        waitFor(() -> texts(list).contains("已关注"));
        // The follow set is keyed by the store's user id, not the mobile, and after following it
        // holds only doc3.
        assertEquals(Set.of("doc3"), store().follows.get(user.id));

        // 我的咨询 → 我的关注 lists the followed doctor; its button opens the doctor's page.
        MyWenzhenActivity wenzhen = start(MyWenzhenActivity.class, new Intent());
        ((ListView) wenzhen.findViewById(R.id.listView)).getChildAt(3).performClick();
        Intent likedIntent = nextStarted(wenzhen);
        assertEquals(MyLikeDoctorActivity.class.getName(), likedIntent.getComponent().getClassName());
        MyLikeDoctorActivity liked = start(MyLikeDoctorActivity.class, likedIntent);
        ListView likedRows = liked.findViewById(R.id.list);
        waitFor(() -> likedRows.getChildCount() == 1);
        assertTrue(texts(likedRows).contains("张医生"));
        // The row's question button leads back to the followed doctor's page, identified by the
        // openid extra.
        likedRows.getChildAt(0).findViewById(R.id.questionBtn).performClick();
        assertEquals("doc3", nextStarted(liked).getStringExtra("openid"));

        // The detail screen from earlier is still alive, so its like button is tapped again to
        // unfollow. The user's set stays in the store but becomes empty.
        list.findViewById(R.id.likeBtn).performClick();
        waitFor(() -> texts(list).contains("关注TA"));
        assertTrue(store().follows.get(user.id).isEmpty());
    }
}
