/*
 * Shows the signed-in user's report list in an embedded WebView and handles what the page links
 * to. On creation, and again on every back action, getReportToken posts a DES-encrypted
 * "seconds|mobile" key, builds the list URL from the returned token and loads it on the UI thread.
 * The WebView client checks each navigation: URLs containing "PDF.php" are downloaded with OkHttp
 * into the report directory and opened in a PDF viewer, shop URLs open ShopWebActivity, and all
 * others load normally. After each page finishes, an injected script and the JavaScript bridge
 * named "android" send the page's back button to back(), which reloads the list. Downloads need
 * storage permission, which is requested on creation and again whenever a download finds it
 * missing.
 */
package com.zalberex.www.bgi.User.report;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.DES;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Loading.LoadingDialog;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;
import com.zalberex.www.bgi.Util.FileUtil;
import com.zalberex.www.bgi.Util.Utility;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.weyye.hipermission.PermissionItem;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneReportActivity extends CommonBaseActivity implements GeneReportInterface.GeneReportDelegate {
    /**
     * Run after every finished page, because each new page brings fresh elements; it makes clicks
     * on elements with class top-back call the bridge's back() instead of following their link,
     * and relies on the page defining jQuery's $.
     */
    String backStrJS = "$('.top-back').click(function(event){\n" +
            "event.preventDefault();android.back();});";
    String currentUrl;
    private LoadingDialog loadinDialog;
    public WebView webView;
    public String navTitle;
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            currentUrl = url;
            Log.v("page finished url", GeneReportActivity.this.url);

            super.onPageFinished(view, GeneReportActivity.this.url);
            view.evaluateJavascript(backStrJS, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.i("GeneReportActivity", "onReceiveValue: "+value);
                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.v("page started url", GeneReportActivity.this.url);
            // Same checks as shouldOverrideUrlLoading, so that URLs which start loading without
            // passing through it, such as those given to loadUrl, are handled the same way; the
            // PDF check comes first, so a URL matching both patterns is downloaded.
            if (url.contains("PDF.php")) {
                view.stopLoading();
                showDialog("报告下载中");
                downloadFile(url);
            } else if (url.contains("m=ewei_shopv2")) {
                view.stopLoading();
                ShopWebActivity.startAction(GeneReportActivity.this, url, "详情");
            } else {
                super.onPageStarted(view, GeneReportActivity.this.url, favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.v("override url", url);

            if (url.contains("PDF.php")) {
                GeneReportActivity.this.webView.stopLoading();
                showDialog("报告下载中");
                downloadFile(url);
            } else if (url.contains("m=ewei_shopv2")) {
                GeneReportActivity.this.webView.stopLoading();
                ShopWebActivity.startAction(GeneReportActivity.this, url, "示例商城");
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }

            // Handled here: the WebView does not load the link as well.
            return true;
        }

    };

    /**
     * Each handler returns the default client's result, so JavaScript alert, confirm and prompt
     * dialogs behave as they would without this client.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final com.tencent.smtt.export.external.interfaces.JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final com.tencent.smtt.export.external.interfaces.JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    };
    private GeneReportInterface geneReportInterface;
    /**
     * Latest report list URL, written only when a token request succeeds and read by the runnable
     * that loads it.
     */
    String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_covid_report_web);
        webView = (WebView) findViewById(R.id.webView);
        // Settings and clients go in first so the first load already uses them; the token reply is
        // loaded through a posted runnable, which runs only after onCreate returns, so the bridge
        // added below is in place before the list page loads.
        initWebSettings();
        requestPermission();
        getReportToken();

        geneReportInterface = new GeneReportInterface(this);
        webView.addJavascriptInterface(geneReportInterface, "android");
        // The delegate must be set before the page calls back(), which forwards to it without a
        // check.
        geneReportInterface.setDelegate(this);
    }

    @Override
    public void back() {
        getReportToken();
    }

    @Override
    public void actionBarBackClicked(View view) {
        // With WebView history the list is reloaded; with none the base class handles the click.
        if (webView.canGoBack()) {
            getReportToken();
        } else {
            super.actionBarBackClicked(view);
        }
    }

    public void getReportToken() {

        try {
            // The plaintext is the current time in whole seconds, a "|" and the user's mobile,
            // e.g. 1,700,000,000,123 ms and 5550100 give "1700000000|5550100", which is then
            // DES-encrypted with Code.encodeKey.
            String key = DES.encryptDES((new Date().getTime() / 1000) + "|" + MyApplication.getUserInfo().getMobile(), Code.encodeKey);

            GetReportToken request = HTTPClient.newRetrofit().create(GetReportToken.class);

            // The key goes as the single field of a multipart form body.
            Call<BaseResponseModel<String>> call = request.getCall(new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("key", key).build());

            call.enqueue(new Callback<BaseResponseModel<String>>() {
                @Override
                public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                    Log.i("Report", "onResponse: "+response.body());
                    // A missing body or a nonzero code leaves the current page unchanged and shows
                    // no message.
                    if (response.body() == null) {
                    } else if (response.body().getCode() == 0) {
                        // The returned token is appended as the last query parameter of the fixed
                        // list URL.
                        String url = "https://www.report-host.example/report/?i=3&c=entry&m=hdmy&do=mobile&d=report&f=reportList&token=" + response.body().getToken();
                        Log.i("GeneReportActivity", "onResponse: report url received");
                        setUrl(url);
                        // Posted so that the WebView is always driven on its own thread, whatever
                        // thread this callback runs on.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(getUrl());
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                    // Only transport failures reach here and show the generic failure toast.
                    Utility.showToast(getResources().getString(R.string.failure));

                }
            });
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        showBackArrow(canBack());
    }

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, GeneReportActivity.class));
    }

    //存储读写权限
    private void requestPermission() {
        List<PermissionItem> permissions = new ArrayList<>();
        permissions.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储控件", R.drawable.permission_ic_storage));
        requestPermission(permissions);
    }

    /**
     * 打开PDF 报告
     *
     * @param file
     */
    private void openPDF(File file) {
        // If the file does not exist, nothing happens.
        if (file.exists()) {
            Log.d("打开", "打开");
            Uri path = Uri.fromFile(file);
            // 打开PDF文件
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Any exception from startActivity, such as when no installed app handles PDFs, is
            // logged and the file is left in place.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Log.d("打开失败", "打开失败");

            }
        }
    }


    private void downloadFile(String url) {
        // Permission is checked at download time; without it the caller's dialog is closed,
        // permission requested again, and the user must tap the link again once it is granted.
        boolean hasPermission = getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            dismissDialog();
            showToast("请打开存储权限，否则无法进行下载操作");
            requestPermission();
            return;
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        OkHttpClient client = new OkHttpClient();

        // OkHttp runs these callbacks on a background thread, so every toast and dialog change is
        // posted to the WebView's thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("下载失败，稍后再试！");
                        dismissDialog();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {

                BufferedSink bufferedSink = null;
                try {
                    // An error page is no report: it fails as a lost connection does.
                    if (!response.isSuccessful()) throw new IOException(response.message());
                    // The name is the current millisecond count followed by "report.pdf", e.g.
                    // "1700000000123report.pdf", so repeated downloads of the same report do not
                    // overwrite each other.
                    File dest = new File(FileUtil.getReportDirAndMk(), System.currentTimeMillis() + "report.pdf");
                    bufferedSink = Okio.buffer(Okio.sink(dest));
                    // Streams the whole response body into the file.
                    bufferedSink.writeAll(response.body().source());
                    // Closed here so all data is flushed to disk before the viewer opens the file.
                    bufferedSink.close();
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("报告已下载至：" + dest.getAbsolutePath());
                            openPDF(dest);
                            dismissDialog();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("下载失败，稍后再试！");
                            dismissDialog();
                        }
                    });
                } finally {
                    // Closes the sink if an exception left it open.
                    if (bufferedSink != null) {
                        bufferedSink.close();
                    }
                }
            }
        });
    }

    public void initWebSettings() {

        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the injected back script and the "android" bridge.
        webSettings.setJavaScriptEnabled(true);
        // Replaces the default user agent with this fixed string for every request the WebView
        // makes.
        webSettings.setUserAgentString("samplehost sample-app sample-app-new android");


        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // Together these lay the page out at its viewport width and zoom out so it fits the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

    }

    @Override
    public void showDialog(String msg) {
        // Any dialog still showing is dismissed before a new one is made, so only one loading
        // dialog is visible and the field always refers to it.
        if (loadinDialog != null && loadinDialog.isShowing()) {
            loadinDialog.dismiss();
        }
        loadinDialog = new LoadingDialog(GeneReportActivity.this, msg);
        loadinDialog.show();
    }

    @Override
    public void dismissDialog() {
        // Dismissing is skipped when no dialog was ever shown.
        if (loadinDialog != null) {
            loadinDialog.dismiss();
        }
    }

    public String getNavTitle() {
        return navTitle;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
