package com.zalberex.www.bgi.News;

import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.texts;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Common.CommonTabBar;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** J22 news search: results of the server's keyword search, recent terms kept. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

    /** Searches through the screen's field and button; the one result shows the title. */
    private static void search(NewsSearchActivity screen, String keyword, String title) {
        ((EditText) screen.findViewById(R.id.input)).setText(keyword);
        screen.findViewById(R.id.search).performClick();
        RecyclerView results = screen.resultFragment.getView().findViewById(R.id.content);
        waitFor(() -> texts(results).contains(title));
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
        RecyclerView recent = sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainView);
        assertEquals(new HashSet<>(Arrays.asList("益生菌", "耳聋")), new HashSet<>(texts(recent)));
        recent.getChildAt(texts(recent).indexOf("益生菌")).performClick();
        RecyclerView results = again.resultFragment.getView().findViewById(R.id.content);
        waitFor(() -> texts(results).contains("益生菌与肠道健康"));
        assertEquals(1, results.getAdapter().getItemCount());
    }
}
