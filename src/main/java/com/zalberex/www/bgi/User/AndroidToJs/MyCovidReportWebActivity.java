/*
 * Shows the report web pages in an in-app WebView and exposes a covidReport bridge object through
 * which page JavaScript submits an ID login. The bridge answers through the CovidReportDelegate
 * methods, which reload the page and, on success, open another instance of this screen on the
 * report URL. Navigations to URLs containing PDF.php are intercepted, fetched with OkHttp into the
 * report directory and handed to an external PDF viewer, while shop links go to ShopWebActivity.
 * The start URL and title arrive as intent extras written by startAction and read by
 * getBundleInfo.
 */
package com.zalberex.www.bgi.User.AndroidToJs;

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
import com.zalberex.www.bgi.Loading.LoadingDialog;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;
import com.zalberex.www.bgi.Util.FileUtil;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.PermissionItem;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class MyCovidReportWebActivity extends CommonBaseActivity implements CovidReportDelegate {

    /**
     * Intent extra keys shared by startAction, which writes them, and getBundleInfo, which reads
     * them back.
     */
    public static final String URLARGUMENT = "url";
    public static final String TITLEARGUMENT = "title";

    public WebView webView;
    public String navTitle;
    /**
     * Start URL taken from the intent extras; stays null when no URL extra was passed.
     */
    String url;
    /**
     * Updated by onPageFinished to the URL of the last page that finished loading.
     */
    String currentUrl;
    /**
     * Bridge object exposed to page JavaScript; its delegate is this activity, so login results
     * come back to getReportUrlSuccess or getReportUrlFailue.
     */
    covidReport report;

    /**
     * Only one loading dialog is tracked: showDialog replaces it and dismissDialog closes it.
     */
    private LoadingDialog loadinDialog;

    /**
     * Routes two kinds of URL away from the WebView: a URL containing PDF.php is downloaded as a
     * file, and one containing m=ewei_shopv2 opens ShopWebActivity; other URLs load normally.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            currentUrl = url;
            Log.v("page finished url", url);
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Log.v("page started url", MyCovidReportWebActivity.this.url);
            // Repeats the interception in shouldOverrideUrlLoading, because loads started by the
            // app through loadUrl, such as the start URL, do not pass through
            // shouldOverrideUrlLoading; returning early skips the default handling.
            if (url.contains("PDF.php")) {
                webView.stopLoading();
                // Shown before the download starts; downloadFile dismisses it when the download
                // succeeds or fails, or when storage permission is missing.
                showDialog("报告下载中");
                downloadFile(url);
                return;
            }
            if (url.contains("m=ewei_shopv2")) {
                webView.stopLoading();
                // The shop screen opens on top of this one, and stopLoading leaves this WebView on
                // its current page.
                ShopWebActivity.startAction(MyCovidReportWebActivity.this, url, "详情");
                return;
            }
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.v("override url", url);
            if (url.contains("PDF.php")) {
                MyCovidReportWebActivity.this.webView.stopLoading();
                showDialog("报告下载中");
                downloadFile(url);
                // Handled here: the WebView does not load the link as well.
                return true;
            }
            if (url.contains("m=ewei_shopv2")) {
                MyCovidReportWebActivity.this.webView.stopLoading();
                // Same routing as in onPageStarted, but the shop screen gets a different title
                // here.
                ShopWebActivity.startAction(MyCovidReportWebActivity.this, url, "华大基因");
                return true;
            }
            // Other links fall through to the default handling and load in this WebView.
            return super.shouldOverrideUrlLoading(webView, url);
        }
    };

    /**
     * Each override only calls the default implementation, so alerts, confirms and prompts behave
     * as they would without a custom client.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsAlert(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_covid_report_web);

        // Must be assigned before initWebSettings, which configures this view and attaches the
        // clients to it.
        webView = findViewById(R.id.webView);
        initWebSettings();

        // The bridge is registered before loadUrl, so it is already present on the first page.
        report = new covidReport();
        report.setDelegate(this);
        webView.addJavascriptInterface(report, "covidReport");

        // Extras must be read before the URL check below, which uses the URL they set.
        getBundleInfo();

        // Only URLs that begin with http are loaded; any other value leaves the WebView empty.
        if (getUrl().startsWith("http")) {
            webView.loadUrl(getUrl());
        }

        // Asks for storage permission up front; downloadFile checks it again and asks once more if
        // it is still missing.
        requestPermission();

    }

    @Override
    protected void onResume() {
        super.onResume();
        showBackArrow(canBack());
    }

    /**
     * Reloads the current page, then opens a new instance of this activity on the report URL
     * returned by the server; this instance stays underneath.
     */
    @Override
    public void getReportUrlSuccess(String url) {
        webView.reload();
        MyCovidReportWebActivity.startAction(this, url, "新冠核酸报告");
    }

    @Override
    public void getReportUrlFailue(String error) {
        showToast(error);
        webView.reload();
    }

    /**
     * Entry point used by other screens and by getReportUrlSuccess; the extras it writes are read
     * back in getBundleInfo.
     */
    public static void startAction(Context context, String url, String title) {
        Intent intent = new Intent(context, MyCovidReportWebActivity.class);
        intent.putExtra(URLARGUMENT, url);
        intent.putExtra(TITLEARGUMENT, title);
        context.startActivity(intent);
    }

    /**
     * Wraps the base-class requestPermission overload, passing the single storage item needed to
     * save downloads.
     */
    private void requestPermission() {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储控件", R.drawable.permission_ic_storage));
        requestPermission(permissionItems);
    }

    /**
     * Hands the saved file to an app that views application/pdf through a file Uri. It does
     * nothing if the file no longer exists, and a failed start, such as when no viewer is
     * installed, is only logged.
     */
    private void openPDF(File f) {
        if (f.exists()) {
            Log.d("打开","打开");
            Uri path = Uri.fromFile(f);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(path, "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try {
                startActivity(pdfIntent);
            } catch (Exception e) {
                Log.d("打开失败","打开失败");
            }
        }
    }

    /**
     * Checks storage permission, then fetches the URL asynchronously with a new OkHttpClient.
     * OkHttp runs its callbacks on a background thread, so each toast and dialog change is posted
     * to the WebView's thread.
     */
    private void downloadFile(String url) {
        boolean isPermission = this.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // Without permission the download is dropped rather than queued: the caller's dialog is
        // closed and the permission request is repeated, so the user has to tap the link again.
        if (isPermission == false) {
            dismissDialog();
            showToast("请打开存储权限，否则无法进行下载操作");
            requestPermission();
            return;
        }

        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 回调运行在后台线程，界面操作需切回主线程
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("下载失败，稍后再试！");
                        dismissDialog();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    return;
                }
                BufferedSink sink = null;
                try {
                    // An error page is no report: it fails as a lost connection does.
                    if (!response.isSuccessful()) throw new IOException(response.message());
                    // The file name is the current time in milliseconds with report.pdf appended,
                    // placed in the directory that FileUtil.getReportDirAndMk returns.
                    File dest = new File(FileUtil.getReportDirAndMk(), System.currentTimeMillis() + "report.pdf");
                    sink = Okio.buffer(Okio.sink(dest));
                    // Copies the whole response stream to disk; close flushes the buffered bytes,
                    // so the file is complete before openPDF is posted.
                    sink.writeAll(response.body().source());
                    sink.close();
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The toast shows the full saved path before the viewer is launched.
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
                    // Closes the sink when writeAll throws before the close call in the try block.
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });
    }

    /**
     * Enables JavaScript, which the pages and the covidReport bridge need, along with DOM storage,
     * file access and caching. The custom user agent is sent with every request from this view,
     * and password and form-data saving are turned off.
     */
    public void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("zalberex bgi-app bgi-app-new android");
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Attaching the clients here routes navigation through the PDF and shop interception
        // defined above.
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(this.webChromeClient);
    }

    @Override
    public void actionBarBackClicked(View view) {
        // The action-bar back arrow first steps back through the web history and closes the screen
        // only when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void showDialog(String tip) {
        // Dismissing any visible dialog first keeps at most one on screen when downloads start in
        // quick succession.
        if (loadinDialog != null && loadinDialog.isShowing()) {
            loadinDialog.dismiss();
        }
        loadinDialog = new LoadingDialog(this, tip);
        loadinDialog.show();
    }

    @Override
    public void dismissDialog() {
        // Does nothing when no dialog has been created yet.
        if (loadinDialog != null) {
            loadinDialog.dismiss();
        }
    }

    public void getBundleInfo() {
        // Missing extras leave url and navTitle unset; a title that is present also becomes the
        // action-bar title.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String url = bundle.getString(URLARGUMENT);
            if (url != null) {
                setUrl(url);
            }
            String title = bundle.getString(TITLEARGUMENT);
            if (title != null) {
                setNavTitle(title);
                setActionTitle(getNavTitle());
            }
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
