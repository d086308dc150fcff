package com.zalberex.www.bgi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.zalberex.www.bgi.Common.CommonTabBar;
import com.zalberex.www.bgi.Launch.LaunchActivity;
import com.zalberex.www.bgi.Main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Starts the app under Robolectric (its host here, on a phone-sized screen) against the backend replacement and prints
 * what MainActivity shows. Not part of the test run: mvn -B test -Dtest=AppStart
 * -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() {
        System.out.println("backend replacement at " + AppHarness.server().url());
        // The first run's privacy dialog is answered as a user would: agreed.
        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE)
                .edit().putBoolean("signAgreement", true).commit();
        LaunchActivity launch = AppHarness.start(LaunchActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = AppHarness.nextStarted(launch);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHarness.settle();
        CommonTabBar tabBar = main.findViewById(R.id.tabBar);
        System.out.println("title: " + main.getTitle());
        System.out.println("tabs: " + AppHarness.texts(tabBar));
        System.out.println("shown: " + AppHarness.texts(((ViewGroup) tabBar.getFragmentAt(0).getView())));
    }
}
