/*
 * Base screen for its subclasses. onCreate registers the screen with APPManager and installs a
 * NavigationBar as the action bar's custom view. It then sets a light status bar, shows the back
 * arrow only when the task holds more than one screen, and locks the screen to portrait. The class
 * also offers helpers for loading dialogs, toasts, the keyboard, permissions and fragments.
 * setCustomBar must run before any title, back or share call, because those calls read the bar it
 * creates.
 */
package com.zalberex.www.bgi.Common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalberex.www.bgi.Loading.IndicatorLoadingDialog;
import com.zalberex.www.bgi.Loading.LoadingDialog;
import com.zalberex.www.bgi.R;

import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class CommonBaseActivity extends AppCompatActivity {

    private IndicatorLoadingDialog indicatorLoadingDialog;
    private NavigationBar mActionView;
    private LoadingDialog loadingDialog;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy; actionBarBackClicked also finishes through
        // APPManager.
        APPManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_common_base);
        setCustomBar();
        setStatusBar();
        // Runs after setCustomBar, which hides the arrow; canBack then decides whether it shows
        // again.
        showBackArrow(canBack());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


    }


    public void setStatusBar() {
        View decor = this.getWindow().getDecorView();
        // setSystemUiVisibility replaces the whole flag set, so any other system UI flags on the
        // decor view are cleared.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void setCustomBar() {
        // Needs a theme that provides an action bar; without one this returns null and the next
        // line throws.
        actionBar = getSupportActionBar();
        actionBar.setElevation(0.8f);//the height of shadow
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT
        );
        mActionView = new NavigationBar(this, null);
        actionBar.setCustomView(mActionView, layoutParams);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        showBackArrow(false);
        showShare(false);

    }

    public void showActionBar() {
        actionBar.show();
    }

    public void hideActionBar() {
        actionBar.hide();
    }

    public void setActionTitle(String title) {
        // Reads the NavigationBar built in setCustomBar, so calling this before that setup throws.
        mActionView.title.setText(title);
    }

    public void showBackArrow(Boolean isShow) {
        mActionView.backBtn.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void showShare(Boolean isShow) {
        mActionView.shareBtn.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Takes a View to match a click-handler signature, and finishes this screen through
     * APPManager.
     */
    public void actionBarBackClicked(View v){
        APPManager.getInstance().finishActivity(this);

    }

    public void share(View v) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //receive touch action
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        //if input method is opening, hide
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && getCurrentFocus() != null) {
            // Hides the keyboard on a down press that no child view consumed, because only such
            // touches reach the activity's onTouchEvent.
            if (getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    public void hideInputKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showInputKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(v, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        APPManager.getInstance().removeActivity(this);
    }


    public void showDialog(String msg) {
        // Each call builds a new dialog and keeps only the newest one. dismissDialog closes that
        // one, so an earlier dialog that is still showing stays open.
        loadingDialog = new LoadingDialog(this, msg);
        loadingDialog.show();
    }


    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showIndicator() {
        // Same rule as showDialog: only the newest indicator is held, so only that one is
        // dismissed.
        indicatorLoadingDialog = new IndicatorLoadingDialog(this);
        indicatorLoadingDialog.show();
    }

    public void dismissIndicator() {
        if (indicatorLoadingDialog != null) {
            indicatorLoadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void requestPermission(List<PermissionItem> permissionItemList) {
        // The callbacks only show toasts, and a granted item triggers nothing.
        HiPermission.create(getBaseContext())
                .title("通知")
                .permissions(permissionItemList)
                .msg("为了让您得到更好的体验，请开启这些权限")
                .style(R.style.PermissionDefaultNormalStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        showToast("用户关闭权限申请");
                    }

                    @Override
                    public void onFinish() {
                        showToast("权限申请完成");
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        showToast("用户拒绝了权限申请");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }

    public void requestPromission(String promission) {
        // Asks only when the permission is not already granted, using request code 1, which tags
        // the result delivered to the activity's permission callback.
        if (ContextCompat.checkSelfPermission(getBaseContext(), promission) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{promission}, 1);

        }
    }

    public void addFragment(int containerId, Fragment fragment) {
        // commit schedules the transaction, so the fragment is attached later and not by the time
        // this returns.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }


    /**
     * True only when the current task, as getRunningTasks reports it, holds more than one screen.
     * This decides whether the back arrow shows.
     */
    public boolean canBack() {
        boolean isPop = false;

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(2);

        if (list != null && list.size() > 0 && list.get(0).numActivities > 1) {

            isPop = true;
        }

        return isPop;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // title must not be null here, because toString is called on it.
        setActionTitle(title.toString());
    }

    public void setStatusBarColor(int color) {

        // setStatusBarColor exists only from API 21, so nothing changes on older versions. The
        // translucent navigation flag is added together with the colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(color);
        }

    }
}
