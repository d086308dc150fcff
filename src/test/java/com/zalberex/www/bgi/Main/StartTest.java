/*
 * Checks app start-up: LaunchActivity starts MainActivity after the main looper runs for a while
 * and then finishes, and NewLaunchActivity forwards to MainActivity. On MainActivity the
 * CommonTabBar holds four tabs; clicking each must show only its fragment, set the activity title,
 * and set the status bar colour, light blue only for the fourth tab. An index extra chooses which
 * tab is visible at start.
 */
package com.zalberex.www.bgi.Main;

import static com.zalberex.www.bgi.AppHarness.nextStarted;
import static com.zalberex.www.bgi.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalberex.www.bgi.Common.CommonTabBar;
import com.zalberex.www.bgi.Inquiry.InquiryFragment;
import com.zalberex.www.bgi.Launch.LaunchActivity;
import com.zalberex.www.bgi.Launch.NewLaunchActivity;
import com.zalberex.www.bgi.News.NewsFragment;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.NewShoppingFragment;
import com.zalberex.www.bgi.User.UserCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainWhoseTabsSwitchFragments() {
        LaunchActivity launch = start(LaunchActivity.class, new Intent());
        assertFalse(launch.isFinishing());
        // Before this 1000 ms advance the launcher has not finished; after it, the next started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = nextStarted(launch);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        MainActivity main = start(MainActivity.class, next);
        CommonTabBar tabBar = main.findViewById(R.id.tabBar);
        Class<?>[] tabs = {InquiryFragment.class, NewShoppingFragment.class, NewsFragment.class, UserCenterFragment.class};
        String[] titles = {"咨询", "商城", "资讯", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            // Each tab item is a group with its icon at child 0 and its label at child 1.
            ViewGroup item = (ViewGroup) ((ViewGroup) tabBar).getChildAt(i);
            // The label is centred under its icon.
            View icon = item.getChildAt(0);
            TextView label = (TextView) item.getChildAt(1);
            // Text centre is the label's left edge plus its left padding plus the midpoint of the
            // first line; e.g. left 10, padding 0, line from 20 to 60 gives 50, which must be
            // within 2 px of the icon's centre.
            float labelCentre = label.getLeft() + label.getTotalPaddingLeft() + (label.getLayout().getLineLeft(0) + label.getLayout().getLineRight(0)) / 2;
            assertEquals(icon.getLeft() + icon.getWidth() / 2f, labelCentre, 2);
            item.performClick();
            // Idling lets the fragment switch posted by the click run before visibility is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = tabBar.getFragmentAt(i);
            assertTrue(tabs[i].isInstance(shown));
            assertTrue(shown.isVisible());
            assertEquals(titles[i], main.getTitle().toString());
            // Only index 3, the last tab, gets #6dbbfe; the three others must set white.
            assertEquals(i == 3 ? Color.parseColor("#6dbbfe") : Color.WHITE, main.getWindow().getStatusBarColor());
            for (int j = 0; j < tabs.length; j++) {
                if (j != i) assertFalse(tabBar.getFragmentAt(j).isVisible());
            }
        }
    }

    @Test
    public void indexExtraPicksTheStartTabAndNewLaunchForwards() {
        // Index 2 selects the news tab at start, so fragment 2 is visible and fragment 0 is not.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
        CommonTabBar tabBar = main.findViewById(R.id.tabBar);
        assertTrue(tabBar.getFragmentAt(2).isVisible());
        assertFalse(tabBar.getFragmentAt(0).isVisible());

        NewLaunchActivity forward = start(NewLaunchActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), nextStarted(forward).getComponent().getClassName());
        assertTrue(forward.isFinishing());
    }
}
