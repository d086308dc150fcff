/*
 * Checks the 我的咨询 hub, which the user centre's first row opens. The test starts the hub from that
 * row's intent and taps each entry row in turn, checking which activity starts. It then makes the
 * logged-in user a doctor (inquiry status 3) on the server and refreshes the cached inquiry
 * profile. A hub started afterwards must show and open the extra 咨询我的 row.
 */
package com.zalberex.www.bgi.User;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.userCentreRow;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Inquiry.Flutter.MyInquiryListViewController;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.InquiryRechargeActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.AnswerQuestion.MyTreatmentListActivity;
import com.zalberex.www.bgi.Util.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J25: the 我的咨询 hub, opened from the user centre's first row. */
@RunWith(RobolectricTestRunner.class)
public class MyWenzhenActivityTest {

    @Test
    public void rowsOpenTheirScreensAndTreatmentsOnlyForStatus3() {
        login("13800002501", "abc123");
        Intent open = userCentreRow(0);
        assertEquals(MyWenzhenActivity.class.getName(), open.getComponent().getClassName());
        MyWenzhenActivity hub = start(MyWenzhenActivity.class, open);
        ListView list = hub.findViewById(R.id.listView);
        // Child 0 carries the first 我的咨询 text and is not tapped; the three rows after it are the
        // tappable entries.
        assertEquals(Arrays.asList("我的咨询", "我要充值", "我的咨询", "我的关注"), texts(list));

        // targets[row] is the screen expected from list child row + 1, because the loop skips
        // child 0.
        Class<?>[] targets = {InquiryRechargeActivity.class, MyInquiryListViewController.class, MyLikeDoctorActivity.class};
        for (int row = 0; row < targets.length; row++) {
            list.getChildAt(row + 1).performClick();
            Intent next = nextStarted(hub);
            assertEquals(targets[row].getName(), next.getComponent().getClassName());
            // Only the recharge row is checked for url and title extras; the other two rows are
            // checked by target class alone.
            if (row == 0) {
                assertTrue(next.getStringExtra("url").contains("do=exchange"));
                assertEquals("我要充值", next.getStringExtra("title"));
            }
        }
        // The static launcher is checked separately because the row tap above does not go through
        // it.
        MyLikeDoctorActivity.startAction(hub);
        assertEquals(MyLikeDoctorActivity.class.getName(), nextStarted(hub).getComponent().getClassName());

        // A doctor (inquiry status 3) also gets 咨询我的 once the app refreshes the inquiry profile.
        store().users.get("13800002501").inquiryStatus = 3;
        // The refresh answers asynchronously, so the test waits until MyApplication's cached
        // profile reports status 3 before relying on it.
        UserHelper.getInquiryUserInfo();
        waitFor(() -> MyApplication.getInquiryUserInfo().getStatus() == 3);
        // A new hub is started because the list is built when the activity starts; the first hub
        // still holds the rows for the old status.
        hub = start(MyWenzhenActivity.class, open);
        list = hub.findViewById(R.id.listView);
        // The doctor row is appended after the four shared texts, so it sits at index 4 in both
        // the text list and the child list.
        assertEquals("咨询我的", texts(list).get(4));
        list.getChildAt(4).performClick();
        assertEquals(MyTreatmentListActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
    }
}
