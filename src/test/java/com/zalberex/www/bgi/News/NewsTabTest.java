/*
 * Tests the news tab, fragment 2 of MainActivity's CommonTabBar, with its list page and video
 * page. The list must show the server's news ten at a time and ask again on the next load-more
 * after one fails. A row tap must lead to a login notice when there is no session, or to
 * NewsDetailActivity with the tapped NewsInfo once logged in. The video page must show the
 * server's videos with URLs built on the fake server's base URL. newsTab and find locate views
 * inside the tab's fragment for both tests.
 */
package com.zalberex.www.bgi.News;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.server;
import static com.zalberex.www.bgi.AppHarness.settle;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static com.zalberex.www.bgi.AppHarness.whileFailing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.Common.CommonTabBar;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Login.LoginActivity;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.News.Adapter.NewsAdapter;
import com.zalberex.www.bgi.News.Model.NewsInfo;
import com.zalberex.www.bgi.News.View.Jxvd.VideoJzvdStd;
import com.zalberex.www.bgi.News.View.NewsListView;
import com.zalberex.www.bgi.News.View.NewsVideoView;
import com.zalberex.www.bgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J19 news list, J20 videos: the news tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    private static View newsTab(MainActivity main) {
        return ((CommonTabBar) main.findViewById(R.id.tabBar)).getFragmentAt(2).getView();
    }

    /**
     * Searches depth first, the root included, and returns the first view of the type, or null if
     * the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listPagesTheServersNewsAndATapAsksToLogInFirst() {
        // Clearing token and user info makes the row tap show the login notice instead of opening
        // the detail.
        MyApplication.setCurrentToken(null);
        MyApplication.setUserInfo(null);
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
        NewsListView page = find(newsTab(main), NewsListView.class);
        RecyclerView rows = page.findViewById(R.id.content);
        // The wait needs both the news adapter and its first 10 rows before the text check runs.
        waitFor(() -> rows.getAdapter() instanceof NewsAdapter && rows.getAdapter().getItemCount() == 10);
        settle();
        assertTrue(texts(rows).contains("无创产前基因检测十问十答"));

        // A load-more that fails is asked for again by the next one.
        CommonRefreshLayout refresh = page.findViewById(R.id.container);
        whileFailing("xwzx.index", () -> {
            refresh.startLoadMore();
            settle();
        });
        // The failed load-more adds nothing, leaving the first page of 10.
        assertEquals(10, rows.getAdapter().getItemCount());
        refresh.startLoadMore();
        // The second page holds 2 rows, so the list reaches 12 and index 11 is its last item.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals("科学备孕从体检开始", ((NewsAdapter) rows.getAdapter()).getNewsInfos().get(11).getSharetitle());

        // Row 1 is tapped both times, once without a session and once after login.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.loginNotice), ((TextView) notice.findViewById(R.id.content)).getText().toString());
        notice.findViewById(R.id.positiveBtn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        login("13800001901", "secret19");
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = nextStarted(main);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Id 102 belongs to row 1, so the intent carries the tapped item rather than a fresh copy.
        assertEquals(102, ((NewsInfo) detail.getParcelableExtra("newsInfo")).getId());
    }

    @Test
    public void videoPageShowsTheServersVideos() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
        // text2 is the switch to the video page within the news tab.
        newsTab(main).findViewById(R.id.text2).performClick();
        RecyclerView videos = find(newsTab(main), NewsVideoView.class).findViewById(R.id.videoView);
        waitFor(() -> videos.getAdapter().getItemCount() == 4);
        settle();
        VideoJzvdStd first = videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoplayer);
        // The video URL is the fake server's base URL joined with the relative media path.
        assertEquals(server().url() + "/media/video1.mp4", first.jzDataSource.getCurrentUrl().toString());
        assertTrue(texts(videos).contains("基因检测是什么"));
    }
}
