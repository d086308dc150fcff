/*
 * Keeps state for the whole process in static fields. onCreate stores the application context,
 * then creates the WeChat API and registers the app id with it. Other classes set and read the
 * session values through the static accessors. Every value stays null until set and lives only in
 * memory, so it is lost when the process ends.
 */
package com.zalberex.www.bgi.Common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalberex.www.bgi.Login.Model.InquiryUserInfo;
import com.zalberex.www.bgi.Login.Model.UserInfo;

/**
 * The application. Holds the app context, the signed-in user's session (token, user info,
 * inquiry profile), the last WeChat auth code and the WeChat API.
 */
public class MyApplication extends Application {

    /** Placeholder WeChat app id, as in the pay requests. */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Null until onCreate has run.
     */
    public static IWXAPI mWxApi;
    public static Activity mainActivity;

    /**
     * Null until onCreate, so getContext() called before the application is created returns null.
     */
    private static Context context;
    /**
     * CommonRequestParam reads this for each request. When it is non-empty and the request has no
     * token parameter, it is added as the token query parameter.
     */
    private static String currentToken;
    private static UserInfo userInfo;
    private static InquiryUserInfo inquiryUserInfo;
    private static String wxAuthCode;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mWxApi.registerApp(WX_APP_ID);
    }

    public static Context getContext() {
        return context;
    }

    public static String getCurrentToken() {
        return currentToken;
    }

    public static void setCurrentToken(String token) {
        currentToken = token;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static InquiryUserInfo getInquiryUserInfo() {
        return inquiryUserInfo;
    }

    public static void setInquiryUserInfo(InquiryUserInfo info) {
        inquiryUserInfo = info;
    }

    public static String getWxAuthCode() {
        return wxAuthCode;
    }

    public static void setWxAuthCode(String code) {
        wxAuthCode = code;
    }

    /**
     * Stored in a static field, so the activity stays reachable after it finishes unless it is
     * replaced.
     */
    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }
}
