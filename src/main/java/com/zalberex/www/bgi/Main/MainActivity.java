/*
 * Hosts the app's four tabs in a CommonTabBar and keeps the window title and status bar in step
 * with the selected tab. The starting tab comes from an "index" extra in the launching intent.
 * Each tab fragment gets this activity as its delegate, so a fragment can move to another tab
 * through switchToFragment. On start, the activity reads the privacy-agreement flag from
 * SharedPreferences and runs the version update either at once or after the user signs. Every
 * resume refreshes the user info.
 */
package com.zalberex.www.bgi.Main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zalberex.www.bgi.Common.CommonBaseFagment;
import com.zalberex.www.bgi.Common.CommonTabBar;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Common.NotificationUtils.NotificationUtil;
import com.zalberex.www.bgi.Common.TabBarSwitchedListener;
import com.zalberex.www.bgi.Privacy.PrivacyDialog;
import com.zalberex.www.bgi.Privacy.PrivacyUtil;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Enums.TAB;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.VersionUtils.VersionUtils;

public class MainActivity extends AppCompatActivity implements CommonBaseFagment.BaseFragmentDelegate {

    /**
     * Defaults to 0, the first tab; it is replaced from the intent before the tab bar is built and
     * updated on every switch.
     */
    private int currentIndex = 0;
    CommonTabBar tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the tab bar is built, so that setDefaultSelectedItem reads the index
        // from the intent.
        getBundleInfo();
        setTitle(getResources().getString(R.string.app_name));
        tabBar = findViewById(R.id.tabBar);
        tabBar.setListener(new TabBarSwitchedListener() {
            @Override
            public void tabBarSwitched(int index) {
                // Tab taps come through this listener, so the title and the status bar colour
                // follow the tab the user picks.
                setTitle(TAB.getValue(index).toString());
                setCurrentIndex(index);
            }
        });
        String normalColor = getString(R.string.tab_normal_color);
        // The order of the addItem calls fixes the tab indices: 0 INQUIRY, 1 SHOPPING, 2 NEWS, 3
        // USERCENTER. setCurrentIndex's check for index 3 depends on that order.
        tabBar.setContainer(R.id.container)
                .addItem(TAB.INQUIRY.className(),TAB.INQUIRY.toString(),normalColor, TAB.INQUIRY.selectedColor(),R.mipmap.tab_inquiry_normal,R.mipmap.tab_inquiry_selected)
                .addItem(TAB.SHOPPING.className(),TAB.SHOPPING.toString(),normalColor, TAB.SHOPPING.selectedColor(),R.mipmap.tab_shop_normal,R.mipmap.tab_shop_selected)
                .addItem(TAB.NEWS.className(),TAB.NEWS.toString(),normalColor,TAB.NEWS.selectedColor(),R.mipmap.user_news_normal,R.mipmap.user_news_selected)
                .addItem(TAB.USERCENTER.className(),TAB.USERCENTER.toString(),normalColor,TAB.USERCENTER.selectedColor(), R.mipmap.tab_user_normal,R.mipmap.tab_user_selected)
                .setDefaultSelectedItem(currentIndex)
                .build();

        // The count of 4 matches the four addItem calls; adding a tab means raising it. A fragment
        // that is not a CommonBaseFagment makes the cast throw ClassCastException.
        for(int i=0;i<4;i++ ){
            CommonBaseFagment fragment = (CommonBaseFagment) tabBar.getFragmentAt(i);
            fragment.delegate = this;
        }
        NotificationUtil.INSTANCE.checkNotification(this);

        MyApplication.setMainActivity(this);
        Log.i("MainActivity", "onCreate: current_time:" + System.currentTimeMillis());
    }

    public void getBundleInfo() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so an extras bundle without "index" opens
            // the first tab.
            currentIndex  = bundle.getInt("index");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        //是否同意过协议
        SharedPreferences sharedPreference = getBaseContext().getSharedPreferences(PrivacyDialog.AGREEMENT, Context.MODE_PRIVATE);
        // Defaults to false, so the agreement is shown until the flag has been stored.
        Boolean agreement = sharedPreference.getBoolean(PrivacyDialog.SIGN_AGREEMENT, false);
        if (!agreement) {
            // The version update waits for the click passed in here, so it never runs before the
            // agreement has been handled.
            PrivacyUtil.getInstance().signAgreement(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VersionUtils.getInstance().updateVersion(MainActivity.this);
                }
            });
        } else {
            VersionUtils.getInstance().updateVersion(this);
        }

        Log.i("MainActivity", "onStart: current_time:" + System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another activity, so user data is re-read
        // each time the screen comes back.
        UserHelper.refreshUserInfo();
        Log.i("MainActivity", "onResume: current_time:" + System.currentTimeMillis());
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // setStatusBarColor needs API 21, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // For example, switching to index 3 (USERCENTER) gives a light-blue status bar, and
            // every other tab gives white.
            int color = currentIndex == 3 ? Color.parseColor("#6dbbfe") : Color.parseColor("#ffffff");
            window.setStatusBarColor(color);
        }
    }

    /**
     * Called by tab fragments through the delegate. A tap already selects its own tab, but this
     * path must select the tab itself and then set the title from the new index.
     */
    @Override
    public void switchToFragment(int index) {
        setCurrentIndex(index);
        tabBar.selectFragment(index);
        setTitle(TAB.getValue(currentIndex).toString());
    }
}
