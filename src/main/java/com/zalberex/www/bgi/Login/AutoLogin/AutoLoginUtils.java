package com.zalberex.www.bgi.Login.AutoLogin;

import android.app.Activity;
import android.content.Intent;

import com.zalberex.www.bgi.Login.LoginActivity;

/**
 * The app's login gate: every screen that needs an account opens the login screen through here.
 */
public class AutoLoginUtils {

    private static final AutoLoginUtils instance = new AutoLoginUtils();

    public static AutoLoginUtils getInstance() {
        return instance;
    }

    /**
     * Opens LoginActivity over the given activity.
     */
    public void showAutoLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
