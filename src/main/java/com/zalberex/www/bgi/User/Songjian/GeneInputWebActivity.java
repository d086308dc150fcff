/*
 * Shows a page in the Tencent WebView and adds native scanning and PDF download to it. After each
 * page loads, injected script wires the bindScanCode, scanCode and samNum elements to the songjian
 * bridge. That bridge starts a ZXing scan, and onActivityResult writes a valid sample number back
 * into the page's input fields. Links whose URL contains PDF.php are stopped in the WebView and
 * fetched with OkHttp instead. The file is saved under the report directory and opened in a PDF
 * viewer, with a loading dialog shown until the download ends.
 */
package com.zalberex.www.bgi.User.Songjian;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Loading.LoadingDialog;
import com.zalberex.www.bgi.R;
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
import java.util.List;

import me.weyye.hipermission.PermissionItem;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class GeneInputWebActivity extends CommonBaseActivity {
    /**
     * Intent extra keys written by startAction and read back by getBundleInfo.
     */
    public static final String TITLEARGUMENT = "title";
    public static final String URLARGUMENT = "url";
    public String navTitle;
    String url;
    String currentUrl;
    /**
     * Holds at most one visible loading dialog, because showDialog dismisses the old one before
     * making a new one.
     */
    private LoadingDialog loadinDialog;
    private SongjianJS songjianJSObject;
    public WebView webView;
    /**
     * Each of the three elements is looked up on its own and null-checked, so the script also runs
     * on pages that have only some of them or none. The call to songjian.scan() relies on the
     * bridge name registered in initWebSettings.
     */
    String scanCodeJS = "var btn1 = document.getElementById('bindScanCode');\n" +
            "function scanCode() {\n" +
            "songjian.scan();\n" +
            "}" +
            "if (btn1 != null) {\n" +
            "btn1.onclick = scanCode;" +
            "}" +
            "var btn2 = document.getElementById('scanCode');\n" +
            "if (btn2 != null) {\n" +
            "btn2.onclick = scanCode;" +
            "}" +
            "var btn3 = document.getElementById('samNum');\n" +
            "if (btn3 != null) {\n" +
            "btn3.onclick = scanCode;" +
            "}";
    /**
     * Handles page events. onPageFinished hooks up the scan buttons, and the other two overrides
     * send PDF.php links to downloadFile.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView webView, String url) {
            currentUrl = GeneInputWebActivity.this.url;
            Log.v("page finished url", GeneInputWebActivity.this.url);
            super.onPageFinished(webView, GeneInputWebActivity.this.url);
            // The page's own title replaces any title passed in the intent after every load.
            GeneInputWebActivity.this.setNavTitle(webView.getTitle());
            GeneInputWebActivity.this.setActionTitle(GeneInputWebActivity.this.getNavTitle());
            // The script has to be injected again after each page load, because a new document
            // drops the handlers set on the previous one.
            webView.evaluateJavascript(scanCodeJS, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.i("GeneInputWebActivity", "onReceiveValue: " + value);
                }
            });
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Log.v("page started url", GeneInputWebActivity.this.url);
            // Both onPageStarted and shouldOverrideUrlLoading check for PDF.php. Links that are
            // not routed through the override are caught here once loading has begun.
            if (url.contains("PDF.php")) {
                webView.stopLoading();
                showDialog("报告下载中");
                downloadFile(url);
            } else {
                super.onPageStarted(webView, GeneInputWebActivity.this.url, bitmap);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.v("override url", url);
            if (url.contains("PDF.php")) {
                webView.stopLoading();
                showDialog("报告下载中");
                downloadFile(url);
                // Handled here: the WebView does not load the link as well.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * Builds a script that assigns the scanned number to the sampleNum and sampNumber inputs, each
     * only if it exists. The value is inserted directly into the script text.
     */
    public String setInputNum(String sampleNum) {
        String cmd = " var input1 = document.getElementById('sampleNum');\n" +
                "if (input1 != null) {\n" +
                " input1.value = " +
                sampleNum +
                "}\n" +
                "var input2 = document.getElementById('sampNumber');\n" +
                "if (input2 != null) {\n" +
                "input2.value = " +
                sampleNum +
                "}";
        return cmd;
    }

    /**
     * Every override here defers to the default handling, so page alerts, confirms and prompts
     * behave as they would without this client.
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

    /**
     * Launches this screen with the url and title extras. A null title is skipped by
     * getBundleInfo, while an empty one still sets an empty action title.
     */
    public static void startAction(Context context, String url, String title) {
        Intent intent = new Intent(context, GeneInputWebActivity.class);
        intent.putExtra(URLARGUMENT, url);
        intent.putExtra(TITLEARGUMENT, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_covid_report_web);
        this.webView = (WebView) findViewById(R.id.webView);
        // The clients and the songjian bridge must be in place before the first loadUrl, or the
        // first page would load without them.
        initWebSettings();
        // Must run before loadUrl, because getUrl returns the field that this call sets from the
        // extras.
        getBundleInfo();
        this.webView.loadUrl(getUrl());
        requestPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBackArrow(canBack());
    }

    /**
     * Asks for storage, used to save downloaded reports, and camera, used by the scanner, through
     * the base activity's list-taking overload.
     */
    private void requestPermission() {
        List<PermissionItem> permissions = new ArrayList<>();
        permissions.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储控件",
                R.drawable.permission_ic_storage));
        permissions.add(new PermissionItem(Manifest.permission.CAMERA, "相机",
                R.drawable.permission_ic_storage));
        requestPermission(permissions);
    }

    /**
     * Does nothing if the file is absent. If startActivity throws, for example because no app
     * handles application/pdf, the error is only logged.
     */
    private void openPDF(File file) {
        if (file.exists()) {
            Log.d("打开", "打开");
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try {
                GeneInputWebActivity.this.startActivity(intent);
            } catch (Exception e) {
                Log.d("打开失败", "打开失败");
            }
        }
    }

    private void downloadFile(String url) {
        // A new OkHttpClient is built for each download and the request runs asynchronously
        // through enqueue.
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Callback runs off the main thread; UI work has to be posted
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("下载失败，稍后再试！");
                        dismissDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Kept outside the try block so that the finally clause can close it if writing
                // fails partway.
                BufferedSink sink = null;
                try {
                    // An error page is no report: it fails as a lost connection does.
                    if (!response.isSuccessful()) throw new IOException(response.message());
                    //设置下载PDF的名字
                    final File dest = new File(FileUtil.getReportDirAndMk(), System.currentTimeMillis() + "report.pdf");
                    sink = Okio.buffer(Okio.sink(dest));
                    // Copies the whole response body into the file through the buffered sink.
                    sink.writeAll(response.body().source());
                    sink.close();
                    // The success toast, the PDF viewer and the dialog dismissal must run on the
                    // main thread, so they are posted through the WebView.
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
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });
    }

    public void initWebSettings() {
        WebSettings webSettings = this.webView.getSettings();
        // JavaScript must be on for the injected scan script and for the songjian bridge to run.
        webSettings.setJavaScriptEnabled(true);
        // Every request from this WebView carries this fixed user agent string.
        webSettings.setUserAgentString("zalberex bgi-app bgi-app-new android");
        webSettings.setAllowFileAccess(true);
        // 启用数据库
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // 适应于屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.webChromeClient);
        this.songjianJSObject = new SongjianJS(this);
        // Exposes SongjianJS to page scripts under the name songjian, which is the name scanCodeJS
        // calls.
        this.webView.addJavascriptInterface(this.songjianJSObject, "songjian");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return at once, so the cancel toast below appears only for
        // an OK result whose contents are null.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Returns null when the request code does not belong to ZXing. That case falls through to
        // super so other results still reach the base class.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "取消扫码", Toast.LENGTH_LONG).show();
            } else {

                String samNum = result.getContents();
                // Scans that do not pass Utility.isSampleNum are dropped without any message.
                if (Utility.isSampleNum(samNum)) {
                    webView.evaluateJavascript(setInputNum(samNum), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.i("GeneInputWebActivity", "onReceiveValue: " + value);
                        }
                    });
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void actionBarBackClicked(View v) {
        // Steps back through the WebView's history first and closes the screen only when there is
        // no page left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void showDialog(String title) {
        if (loadinDialog != null && loadinDialog.isShowing()) {
            loadinDialog.dismiss();
        }
        loadinDialog = new LoadingDialog(this, title);
        loadinDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (loadinDialog != null) {
            loadinDialog.dismiss();
        }
    }

    /**
     * Each extra is applied only when present. A missing url leaves the url field unset, and a
     * missing title leaves the action bar as it is.
     */
    public void getBundleInfo() {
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
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
