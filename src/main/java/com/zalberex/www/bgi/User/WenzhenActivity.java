/*
 * Hosts a web page in the shared web activity and takes over its withdraw button. After each page
 * load it injects jQuery that rebinds clicks on .withdraw elements to raise a JavaScript alert
 * with the text withdraw. JSAlert catches that alert and computes the withdrawable amount from the
 * latest WithdrawInfo, which is fetched at every page start. If the amount meets the minimum, it
 * opens WithdrawActivity and sets a flag so the page reloads when the user returns. A load of the
 * account-login URL by a user who is not logged in is stopped and replaced by the app's auto-login
 * prompt.
 */
package com.zalberex.www.bgi.User;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Homepage.CommonWebActivity;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.Model.WithdrawInfo;
import com.zalberex.www.bgi.User.Model.WithdrawInfoRequest;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WenzhenActivity extends CommonWebActivity {

    /**
     * Set only when WithdrawActivity is launched and never cleared, so every later resume also
     * reloads the page.
     */
    private Boolean needRefresh = false;

    /**
     * unbind runs before click so that repeated injections do not stack several handlers on the
     * same element.
     */
    String withdrawJS = "$('.withdraw').unbind('click').click(function(){alert('withdraw');})";



    WithdrawInfo withdrawInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenzhen);
        // Must follow setContentView so the web view id can be found in the inflated layout.
        addWebView(R.id.webView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            getAgentWebview().reload();

        }
    }

    @Override
    public void pageFinished(WebView webView, String url) {
        super.pageFinished(webView, url);
        // Injected on every finished load, because a newly loaded page has none of the earlier
        // bindings.
        webView.evaluateJavascript(withdrawJS, null);
    }

    @Override
    public void pageStarted(WebView webView, String url, Bitmap bitmap) {
        // Only this login URL gets the login check; every other URL loads normally.
        if (url.startsWith("https://www.zalberex.com/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=account.login")) {
            if (!UserHelper.isLogin()) {
                // Loading stops before the login prompt appears, and this branch does not call
                // super.pageStarted.
                webView.stopLoading();
                AutoLoginUtils.getInstance().showAutoLogin(this);
            } else {
                // The request is asynchronous, so an alert raised right after a page starts may
                // still see the previous info.
                getWithdrawInfo();
                super.pageStarted(webView, url, bitmap);
            }
        } else {
            getWithdrawInfo();
            super.pageStarted(webView, url, bitmap);
        }

    }

    @Override
    public boolean JSAlert(WebView view, String url, String message, JsResult result) {
        if (message.equals("withdraw")) {
            // Withdraw info has not been loaded yet
            if (withdrawInfo == null) {
                // Confirming closes the alert without opening the withdraw screen, and returning
                // true suppresses the default dialog.
                result.confirm();
                return true;
            }

            // Computed as getTx() × (1 − getWithdraw_deduct()) × getExchangeRate(). For example,
            // 200 × (1 − 0.1) × 0.5 = 90.
            Double availableCount = withdrawInfo.getTx() * (1 - withdrawInfo.getWithdraw_deduct()) * withdrawInfo.getExchangeRate();

            // Clamped at zero, so a deduct value above 1 cannot produce a negative amount.
            if (availableCount < 0) {
                availableCount = 0.00;
            }

            // Below the minimum, the alert is only dismissed. For example, 90 against a minimum of
            // 100 opens nothing.
            if (availableCount >= withdrawInfo.getWithdraw_minamount()) {
                // The flag is set before the screen starts, so onResume reloads the page when the
                // user returns.
                needRefresh = true;
                Utility.startAction(this, WithdrawActivity.class);
            }
            result.confirm();
            return true;
        } else {
            // Any other alert text goes to the base class handling.
            return super.JSAlert(view, url, message, result);
        }
    }

    void getWithdrawInfo() {
        Retrofit retrofit = HTTPClient.newRetrofit();
        WithdrawInfoRequest withdrawInfoRequest = retrofit.create(WithdrawInfoRequest.class);
        Call<BaseResponseModel<WithdrawInfo>> call = withdrawInfoRequest.getCall(MyApplication.getCurrentToken());
        call.enqueue(new Callback<BaseResponseModel<WithdrawInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<WithdrawInfo>> call, Response<BaseResponseModel<WithdrawInfo>> response) {
                Log.v("withdraw", response.message());
                // A missing body keeps the previous withdrawInfo; a body with null data sets it to
                // null.
                if (response.body() == null) {
                    return;
                }
                withdrawInfo = response.body().getData();
            }

            @Override
            public void onFailure(Call<BaseResponseModel<WithdrawInfo>> call, Throwable t) {
                // A failure only shows a toast, and withdrawInfo keeps its last value.
                Utility.showToast(WenzhenActivity.this.getResources().getString(R.string.failure));
            }
        });
    }


    /**
     * Starts this screen with the page address and title as intent extras under the keys url and
     * title.
     */
    public static void startAction(Context context, String url, String title) {
        Intent intent = new Intent(context, WenzhenActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
