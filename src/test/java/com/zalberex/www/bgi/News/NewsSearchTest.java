/*
 * Tests NewsSearchActivity, opened from the news tab's search bar: a search fills the result
 * fragment's list from the server, and the default fragment lists recent terms that search again
 * when tapped. The second test steers the fake server with whileFailing and whileAnswering to
 * check three timings. These are a load-more after a failed search, a stale page-2 answer arriving
 * after a new search, and a failure arriving after the screen is destroyed. Extra news added to
 * the Store's list is removed in a finally block so later tests see the original data.
 */
package com.zalberex.www.bgi.News;

import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.server;
import static com.zalberex.www.bgi.AppHarness.settle;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static com.zalberex.www.bgi.AppHarness.whileAnswering;
import static com.zalberex.www.bgi.AppHarness.whileFailing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zalberex.www.bgi.Common.CommonTabBar;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.News.Adapter.NewsAdapter;
import com.zalberex.www.bgi.News.Model.NewsInfo;
import com.zalberex.www.bgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.Collectors;


/** J22 news search: results of the server's keyword search, recent terms kept. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

    /** Searches through the screen's field and button; the one result shows the title. */
    private static void search(NewsSearchActivity screen, String keyword, String title) {
        ((EditText) screen.findViewById(R.id.input)).setText(keyword);
        screen.findViewById(R.id.search).performClick();
        RecyclerView results = screen.resultFragment.getView().findViewById(R.id.content);
        waitFor(() -> texts(results).contains(title));
        // The keyword must match exactly one item in the Store's news, or this count check fails.
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void searchShowsTheServersResultsAndKeepsRecentTerms() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
        ((CommonTabBar) main.findViewById(R.id.tabBar)).getFragmentAt(2).getView().findViewById(R.id.searchBar).performClick();
        Intent open = nextStarted(main);
        NewsSearchActivity screen = start(NewsSearchActivity.class, open);
        // Its own search row stands where the action bar would.
        assertNull(screen.getSupportActionBar());

        search(screen, "益生菌", "益生菌与肠道健康");
        search(screen, "耳聋", "耳聋基因筛查科普");

        // A new search screen lists both terms, and only them, as recent; a tap searches again.
        NewsSearchActivity again = start(NewsSearchActivity.class, open);
        RecyclerView sections = again.defaultFragment.getView().findViewById(R.id.content);
        // Adapter position 1 of the default list is the recent-terms section, whose inner list is
        // mainView.
        RecyclerView recent = sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainView);
        // Comparing as sets ignores order but still fails if any other term is listed.
        assertEquals(new HashSet<>(Arrays.asList("益生菌", "耳聋")), new HashSet<>(texts(recent)));
        // The tapped child is found by its text, so the order of recent terms does not matter.
        recent.getChildAt(texts(recent).indexOf("益生菌")).performClick();
        RecyclerView results = again.resultFragment.getView().findViewById(R.id.content);
        waitFor(() -> texts(results).contains("益生菌与肠道健康"));
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void failedStaleAndLateAnswersLeaveTheResultsRight() throws InterruptedException {
        // server() is called so the fake server runs before the screen is built directly, without
        // MainActivity.
        server();
        ActivityController<NewsSearchActivity> controller = Robolectric.buildActivity(NewsSearchActivity.class, new Intent()).setup();
        NewsSearchActivity screen = controller.get();
        EditText input = screen.findViewById(R.id.input);
        RecyclerView results = screen.resultFragment.getView().findViewById(R.id.content);
        TwinklingRefreshLayout refresh = screen.resultFragment.getView().findViewById(R.id.refresh);

        // After a failed first search, load-more adds the next page to an empty list.
        input.setText("益生菌");
        whileFailing("xwzx.index", () -> {
            screen.findViewById(R.id.search).performClick();
            settle();
        });
        refresh.startLoadMore();
        settle();
        // The failed search added nothing, and the next page of a keyword with one match has no
        // rows, so the list stays empty.
        assertEquals(0, results.getAdapter().getItemCount());

        // A page of the last search that comes after a new search is left out.
        JSONArray news = store().list("news");
        int size = news.size();
        // Eleven copies titled 讲座1 to 讲座11 with ids 901–911 give a full first page of 10 and one
        // more item on page 2.
        for (int i = 1; i <= 11; i++) {
            // Cloning keeps the original first news item unchanged while its fields are
            // overwritten.
            JSONObject n = (JSONObject) news.getJSONObject(0).clone();
            n.put("id", 900 + i);
            n.put("sharetitle", "讲座" + i);
            news.add(n);
        }
        try {
            whileAnswering("xwzx.index", (r, old) -> {
                // Page 2 answers 300 ms late while page 1 answers at once, so the 讲座 load-more
                // returns after the new 益生菌 search has been sent.
                Thread.sleep(r.getInt("page", 1) == 2 ? 300 : 0);
                return old.handle(r);
            }, () -> {
                input.setText("讲座");
                screen.findViewById(R.id.search).performClick();
                waitFor(() -> results.getAdapter().getItemCount() == 10);
                refresh.startLoadMore();
                input.setText("益生菌");
                screen.findViewById(R.id.search).performClick();
                // Sleeping 500 ms, longer than the 300 ms delay, makes sure the stale page has
                // arrived before settle delivers everything.
                Thread.sleep(500);
                settle();
            });
        } finally {
            news.subList(size, news.size()).clear();
        }
        // Only the 益生菌 match remains, so neither the earlier 讲座 page 1 nor its late page 2 is left
        // in the list.
        assertEquals(Arrays.asList("益生菌与肠道健康"), ((NewsAdapter) results.getAdapter()).getNewsInfos().stream()
                .map(NewsInfo::getSharetitle).collect(Collectors.toList()));

        // A failure that comes after the screen has gone shows its toast without the screen.
        whileAnswering("xwzx.index", (r, old) -> {
            Thread.sleep(300);
            // A reply of plain bytes is not a valid answer, so the search fails after 300 ms.
            return "busy".getBytes();
        }, () -> {
            screen.findViewById(R.id.search).performClick();
            // The screen is destroyed while the delayed reply is still pending.
            controller.pause().stop().destroy();
            Thread.sleep(500);
        });
        settle();
        // The failure string still appears as a toast even though its screen is gone.
        assertEquals(screen.getString(R.string.failure), ShadowToast.getTextOfLatestToast());
    }
}
