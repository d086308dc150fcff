/*
 * Compares the installed app version with the server's Android version and sends the user to an
 * app store when the server's is newer. updateVersion and checkVersion send the same asynchronous
 * request, split both version names on dots and compare them part by part with comparePart.
 * updateVersion shows UpdateVersionDialog, whose button calls openMarket, and otherwise stays
 * silent. checkVersion opens the store directly and shows toasts for the up-to-date and failure
 * cases. getInstance creates one shared instance on first use, and the class keeps no other state.
 */
package com.zalberex.www.bgi.VersionUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VersionUtils {
    private static VersionUtils instance;

    public static VersionUtils getInstance(){

        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (VersionUtils.class) {
                if (instance == null) {
                    instance = new VersionUtils();
                }
            }
        }
        return instance;
    }

    public void updateVersion(final Context context) {
        // Each check builds a fresh Retrofit client and service proxy; nothing is cached between
        // calls.
        VersionInfoRequest versionInfoRequest = HTTPClient.newRetrofit().create(VersionInfoRequest.class);
        Call<BaseResponseModel<VersionInfo>> call = versionInfoRequest.getCall();
        call.enqueue(new Callback<BaseResponseModel<VersionInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<VersionInfo>> call, Response<BaseResponseModel<VersionInfo>> response) {
                // body() is null when the HTTP status is not successful, so such replies and
                // non-success statuses pass silently through the check below.
                BaseResponseModel<VersionInfo> versionInfoBaseResponseModel = response.body();
                Log.i("VERSION INFO","onResponse: "+response.toString());
                if (versionInfoBaseResponseModel != null && versionInfoBaseResponseModel.getStatus() == Code.SUCCESS) {
                    VersionInfo versionInfo = versionInfoBaseResponseModel.getData();
                    // The dot-separated parts are compared in order, each as a number. For example,
                    // "1.2.3" vs "1.3.0" first differ in the second part, where 2 < 3, so an update
                    // is offered; "1.10" vs "1.9" is not, as 10 > 9.
                    String[] currentVersionArr = getCurrentVersionName(context).split("\\.");
                    String[] newVersionArr = versionInfo.android_version.split("\\.");
                    // Only the shared prefix is compared part by part, so indexing never runs past
                    // the shorter array.
                    int minLength = currentVersionArr.length<newVersionArr.length?currentVersionArr.length:newVersionArr.length;
                    for (int i = 0; i < minLength; i++) {
                       // Returning right after the dialog ensures at most one dialog per response.
                       if (comparePart(currentVersionArr[i], newVersionArr[i]) < 0) {
                           alertUpdateView(context,versionInfo);
                           return;
                       }
                       else if (comparePart(currentVersionArr[i], newVersionArr[i]) > 0){
                           // An installed part larger than the server's means the installed build
                           // is newer, so no prompt is shown.
                           return;
                       }
                    }
                    // With equal leading parts, a server version with more parts such as "1.0.1"
                    // against "1.0" is newer, as in checkVersion.
                    if (newVersionArr.length > minLength) {
                        // If the installed name has more parts, such as "1.0.1" against "1.0", the
                        // loop ends with no prompt.
                        alertUpdateView(context,versionInfo);
                    }
                }
            }
            // Network errors are ignored here, so this background check never shows an error.
            @Override
            public void onFailure(Call<BaseResponseModel<VersionInfo>> call, Throwable t) {

            }
        });
    }

    private void alertUpdateView(final Context context, VersionInfo versionInfo) {
        String newVersion = "发现新版本("+versionInfo.android_version+")";
        // The title is built from the server's version in parentheses, and the dialog body is the
        // server's content text.
        UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(context,newVersion, versionInfo.content);
        updateVersionDialog.setUpdateBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket(context);
            }
        });
        updateVersionDialog.show();
    }

    public void openMarket(Context context){

        Uri uri = Uri.parse("market://details?id=com.zalberex.www.bgi");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Limiting the intent to one store package makes resolveActivity return null when that
        // store is not installed.
        intent.setPackage("com.xiaomi.market");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
        else {
            // Without that store, the view intent opens a direct APK download link instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.appvendor.example/bginewest.apk")));
        }
    }

    public void checkVersion(final Context context) {
        VersionInfoRequest versionInfoRequest = HTTPClient.newRetrofit().create(VersionInfoRequest.class);
        Call<BaseResponseModel<VersionInfo>> call = versionInfoRequest.getCall();
        call.enqueue(new Callback<BaseResponseModel<VersionInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<VersionInfo>> call, Response<BaseResponseModel<VersionInfo>> response) {
                BaseResponseModel<VersionInfo> versionInfoBaseResponseModel = response.body();
                // A null body, for example from an HTTP error status, shows the failure toast; a
                // body with a non-success status shows nothing.
                if (versionInfoBaseResponseModel == null) {
                    Utility.showToast(context.getResources().getString(R.string.failure));
                }
                else if (versionInfoBaseResponseModel.getStatus() == Code.SUCCESS) {
                    VersionInfo versionInfo = versionInfoBaseResponseModel.getData();
                    String[] currentVersionArr = getCurrentVersionName(context).split("\\.");
                    String[] newVersionArr = versionInfo.android_version.split("\\.");
                    int minLength = currentVersionArr.length<newVersionArr.length?currentVersionArr.length:newVersionArr.length;
                    // The first differing part decides, as in updateVersion.
                    for (int i = 0; i < minLength; i++) {
                        if (comparePart(currentVersionArr[i], newVersionArr[i]) < 0) {
                            openMarket(context);
                            return;
                        } else if (comparePart(currentVersionArr[i], newVersionArr[i]) > 0) {
                            Utility.showToast("当前版本为最新版本");
                            return;
                        }
                    }
                    // With equal leading parts, a server version with more parts counts as newer.
                    // "1.0" vs "1.0.1" opens the store.
                    if (newVersionArr.length > minLength) {
                        openMarket(context);
                    }
                    else {
                        // Reached when all parts are equal, or when the installed name has more
                        // parts, as with "2.0.1" against "2.0".
                        Utility.showToast("当前版本为最新版本");
                    }
                }
            }
            @Override
            public void onFailure(Call<BaseResponseModel<VersionInfo>> call, Throwable t) {
                // Network failures get a toast here, unlike in updateVersion, because the user
                // asked for the check.
                Utility.showToast(context.getResources().getString(R.string.failure));
            }
        });
    }

    /**
     * Compares two version parts as numbers: more digits is larger, else the digits decide.
     */
    private static int comparePart(String current, String server) {
        // "10" against "9" differs in length, so 2 - 1 = 1 means the installed part is larger;
        // "12" against "13" has equal lengths, so compareTo gives a negative result and an update
        // is found.
        return current.length() != server.length() ? current.length() - server.length() : current.compareTo(server);
    }

    public String getCurrentVersionName(Context context){
        PackageManager packageManager = context.getPackageManager();
        // If the package lookup throws, this default is returned, so a server version of "1.0.1"
        // or higher still triggers an update.
        String currentVersionName = "1.0";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            currentVersionName = packageInfo.versionName;
        }catch (Exception e){
            // fall back to the default version
        }

        return currentVersionName;
    }
}
