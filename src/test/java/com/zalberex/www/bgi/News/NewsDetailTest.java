/*
 * Exercises NewsDetailActivity for news id 103 with a logged-in user: the like button toggles
 * through the server, and the comment sheet submits text that the Store keeps. The liked state is
 * read from the like ImageView's drawable resource, and each state shown is checked against the
 * Store's likes set for 103. A second screen opened after the taps must start liked, so the state
 * comes from the server.
 */
package com.zalberex.www.bgi.News;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.settle;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalberex.www.bgi.News.Model.NewsInfo;
import com.zalberex.www.bgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Set;

/** J21 news detail: like / unlike / like state, comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /**
     * Only the id is set on the NewsInfo, so everything else the screen shows has to come from the
     * server.
     */
    private static NewsDetailActivity open() {
        NewsInfo info = new NewsInfo();
        info.setId(103);
        return start(NewsDetailActivity.class, new Intent().putExtra("newsInfo", info));
    }

    private static boolean shownLiked(NewsDetailActivity detail) {
        ImageView like = detail.findViewById(R.id.like);
        // A null drawable counts as not liked; liked means the drawable was created from like44.
        return like.getDrawable() != null && shadowOf(like.getDrawable()).getCreatedFromResId() == R.mipmap.like44;
    }

    @Test
    public void likeUnlikeAndCommentsAreKeptByTheServer() {
        login("13800002101", "secret21");
        int uid = store().users.get("13800002101").id;
        // The empty set stands in when the Store has no likes entry for 103 yet, so contains
        // returns false.
        Set<Integer> likes = Collections.emptySet();
        NewsDetailActivity detail = open();
        assertFalse(shownLiked(detail));

        // Each tap follows the state the server answers: like, unlike, like again.
        for (boolean liked : new boolean[]{true, false, true}) {
            detail.findViewById(R.id.likeCard).performClick();
            waitFor(() -> shownLiked(detail) == liked);
            assertEquals(liked, store().likes.getOrDefault("103", likes).contains(uid));
        }
        assertTrue(shownLiked(open()));

        detail.findViewById(R.id.commentCard).performClick();
        // The comment sheet is the latest dialog, and the second round below reuses this same
        // object.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.commentInput)).setText("讲得很清楚");
        sheet.findViewById(R.id.sendBtn).performClick();
        waitFor(() -> !sheet.isShowing());
        // The first stored comment for 103 holds the typed text, and the toast says it awaits
        // review.
        assertEquals("讲得很清楚", store().comments.get("103").get(0).getString("content"));
        assertEquals("评论提交成功,待管理员审核！", ShadowToast.getTextOfLatestToast());

        // An empty comment is refused by the server and nothing is stored.
        detail.findViewById(R.id.commentCard).performClick();
        ((EditText) sheet.findViewById(R.id.commentInput)).setText("");
        sheet.findViewById(R.id.sendBtn).performClick();
        waitFor(() -> !sheet.isShowing());
        // Settling lets any late answer arrive, so the count of 1 shows that the empty comment was
        // not stored.
        settle();
        assertEquals(1, store().comments.get("103").size());
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
    }
}
