/*
 * Hosts an inquiry web page in the web view that CommonWebActivity provides, and links the page to
 * native screens. pageStarted catches some URLs, opens a native activity for each and then steps
 * the web view back. pageFinished injects scripts that turn page clicks into alert() calls with
 * fixed messages, which JSAlert catches to open the gallery or the answer screen. A picked image
 * goes from onActivityResult to OssService, whose callback adds the URL to images and calls the
 * injected uploadImageSuccess. The choosingImage flag links JSAlert to onResume so that coming
 * back from the gallery does not reload the page.
 */
package com.zalberex.www.bgi.Inquiry;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.zalberex.www.bgi.Common.UploadCenter.OssService;
import com.zalberex.www.bgi.Common.UploadCenter.UploadCallBack;
import com.zalberex.www.bgi.DataCenter.CommonRequestParam;
import com.zalberex.www.bgi.Homepage.CommonWebActivity;
import com.zalberex.www.bgi.Homepage.JSBridge;
import com.zalberex.www.bgi.Inquiry.DoctorDetail.DoctorDetailActivity;
import com.zalberex.www.bgi.Inquiry.Flutter.QuestionDetailActivity;
import com.zalberex.www.bgi.Inquiry.Flutter.QuestionListActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;
import com.zalberex.www.bgi.Util.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class InquiryWebActivity extends CommonWebActivity implements UploadCallBack {
    /**
     * Alert messages sent by the injected script; JSAlert matches them exactly, so they must stay
     * equal to the strings inside answerJs.
     */
    public static final String CHOOSEIMAGE = "chooseImage";
    public static final String ANSWERQUESTION = "answerQuestion";
    /**
     * Extras key for the action-bar title; startAction writes it and getBundleInfo reads it.
     */
    public static final String TITLEARG = "title";

    String barTitle;
    /**
     * URLs of images uploaded in this activity instance; its size is passed as count to
     * uploadImageSuccess, which hides the upload icon once count reaches 5.
     */
    ArrayList<String> images;
    /**
     * Exposed to the page as window.imagelistener; the image-click script from pageFinished calls
     * openImage on it.
     */
    JSBridge mJSBridge;
    Handler mainHandler;
    /**
     * Set while the gallery is open, so returning from it keeps the page and its image previews.
     */
    boolean choosingImage;
    /**
     * Binds #canShowBtn and #imagesTr to alerts carrying the two message constants, and defines
     * uploadImageSuccess(imageStr,count), which inserts a preview before .imagesUploadIcon, plus a
     * gotoErr scroll helper; off('click') keeps a single answer handler when the script is
     * injected again after a reload.
     */
    String answerJs = "function addClick() {\n" +
            "                $('#canShowBtn').off('click').click(function(){\n" +
            "                    alert(\"answerQuestion\");\n" +
            "                });\n" +
            "            }\n" +
            "            addClick();\n" +
            "            function addUploadImage() {\n" +
            "                $('#imagesTr').click(function(){\n" +
            "                    alert(\"chooseImage\");\n" +
            "                });\n" +
            "            }\n" +
            "            addUploadImage();\n" +
            "            function uploadImageSuccess(imageStr,count) {\n" +
            "                var imgStr = '<div class=\"m-img imagesUploadArea\" data-sid=\"' + imageStr+ '\" data-edit=1><img src='+ imageStr +' id=\"imagePreview\" class=\"m-m-img\"><div class=\"m-m-close images-content\"><img src=\"https://static.example/mp/prod/icon_close_sw.png\" class=\"\"></div></div>'\n" +
            "                $(\".imagesUploadIcon\").before(imgStr);\n" +
            "               \n" +
            "                if(count>=5){\n" +
            "                    $(\".imagesUploadIcon\").hide();\n" +
            "                }\n" +
            "            }\n" +
            "            function gotoErr($obj) {\n" +
            "                $(\"html,body\").animate({scrollTop: $obj.offset().top});\n" +
            "            }";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_web);

        addWebView(R.id.webView);
        // Created before any upload can finish, because uploaded appends to it.
        images = new ArrayList<>();
        mJSBridge = new JSBridge(this);
        // The name "imagelistener" must match window.imagelistener in the script injected by
        // pageFinished.
        getAgentWebview().addJavascriptInterface(mJSBridge, "imagelistener");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground but the gallery's reloads the page, which fires
        // pageFinished again and re-injects the scripts.
        if (!choosingImage) {
            getAgentWebview().reload();
        }
        // Reset on every resume, so only the one return right after the gallery skips the reload.
        choosingImage = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void pageFinished(WebView view, String url) {
        super.pageFinished(view, url);

        // If a doctor page still finishes loading, step back off it as pageStarted does.
        if (url.contains("do=tutor&m=yukiho_zvoice")) {
            view.goBack();
        }
        //监听所有图片点击
        view.evaluateJavascript("function addImageClick(){" +
                "$('.q-img,.qac-img').off('click').click(function(){\n" +
                "                   window.imagelistener.openImage(this.src);\n" +
                "                })" +
                "}" +
                "addImageClick(); ", null);
        // Injected after every finished load, so uploadImageSuccess exists on the current page
        // when an upload completes.
        view.evaluateJavascript(answerJs, null);
    }

    /**
     * Splits on "&" and returns the text after the first "=" of the first segment that starts with
     * "openid=". For "p?x=1&openid=abc&y=2" this gives "abc"; "openid=a=b" gives "a". A bare
     * "openid=" splits to one element and is skipped, and null comes back when nothing matches.
     */
    public String getDoctorOpenId(String url){
        String[] params = url.split("&");
        for (int i = 0; i<params.length;i++){
            String param = params[i];
            if (param.startsWith("openid=")){
                String[] keyValue = param.split("=");
                if (keyValue.length>1){
                    return keyValue[1];
                }
            }
        }
        return null;
    }


    @Override
    public void pageStarted(WebView view, String url, Bitmap favicon) {
        // Each matching branch opens a native screen and calls goBack so the web view stays on the
        // calling page; only URLs that match none of them reach super.pageStarted.
        if (url.contains("do=tutor&m=yukiho_zvoice")) {
            String doctorOpenId = getDoctorOpenId(url);
            Intent intent = new Intent(getBaseContext(), DoctorDetailActivity.class);
            // doctorOpenId is null when the URL has no usable openid segment.
            intent.putExtra("openid",doctorOpenId);
            startActivity(intent);
            view.goBack();
        }else if (url.contains("do=mobile&r=goods.detail")){
            ShopWebActivity.startAction(this,url,"商品详情");
            view.goBack();
        } else if (url.contains("do=question&m=yukiho_zvoice")){//病情详情
            QuestionDetailActivity.openFlutterByUrl(this, url);
            view.goBack();
        }else if (url.contains("&do=new_question&m=yukiho_zvoice")){//提问列表
            QuestionListActivity.openFlutter(this);
            view.goBack();
        } else {
            super.pageStarted(view, url, favicon);
        }

    }

    @Override
    public boolean JSAlert(WebView view, String url, String message, JsResult result) {
        Log.e("alert",message);
        // result.confirm() closes the JS alert so the page script goes on, and returning true
        // marks the alert as handled; other messages fall through to super.JSAlert.
        switch (message){
            case CHOOSEIMAGE:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .isWeChatStyle(true)
                        .maxVideoSelectNum(0)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                // Set before the gallery returns, so the onResume that follows skips the reload
                // and keeps the previews.
                choosingImage = true;
                result.confirm();
                return true;
            case ANSWERQUESTION:
                Intent intent = new Intent(this, AnswerQActivity.class);
                // The question id comes from the URL of the page that raised the alert.
                intent.putExtra("id",getQuestionId(url));
                startActivity(intent);
                result.confirm();
                return true;


        }
        return super.JSAlert(view, url, message, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before super.onActivityResult is reached.
        if (resultCode != RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // maxSelectNum(1) means only the first item is used; the dialog shown here is
                // dismissed in uploaded or in onFailure.
                if (selectList.size()>0){
                    showDialog("上传中");
                    String path = selectList.get(0).getRealPath();
                    // Passing this as the callback routes the outcome to onSuccess or onFailure.
                    OssService ossService = new OssService(getBaseContext(), this);
                    ossService.uploadImage(path);
                }

                break;

        }
    }


    @Override
    public void actionBarBackClicked(View v) {
        // The back button walks back through web history first and closes the activity only when
        // there is none left.
        if (getAgentWebview().canGoBack()){
            getAgentWebview().goBack();
        }else {
            this.finish();
        }
    }

    @Override
    public void getBundleInfo() {
        super.getBundleInfo();
        // startAction always puts both the url and title extras.
        Bundle extras = getIntent().getExtras();
        barTitle = extras.getString(TITLEARG);
        if (barTitle != null) {
            setActionTitle(barTitle);
        }
    }

    /**
     * Returns the value of the first segment named "id". For "x=1&openid=a&id=42" this gives "42".
     * Returns "" when no segment matches.
     */
    public  String getQuestionId(String url){
        Log.v("currentUrl",getUrl());
        String[] args = url.split("&");
        for (String arg:args){
            // Keeps the text after '?', so "path?id=42" also matches; with no '?', indexOf gives
            // -1 and the +1 keeps the whole segment.
            arg = arg.substring(arg.indexOf('?') + 1);
            if (arg.startsWith("id=")){
                return  arg.substring(3);
            }
        }
        return "";
    }

    //上传图片回调 (OssService calls back on the OSS SDK's thread; the page is touched on the main thread)
    @Override
    public void onSuccess(final String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploaded(filePath);
            }
        });
    }

    /**
     * Runs on the UI thread. It builds the full URL from the server base and filePath, records it,
     * and passes the new count to the page; for a third upload count is 3.
     */
    void uploaded(String filePath) {
        dismissDialog();
        String imageUrl = CommonRequestParam.server("https://oss-bucket.example/")+filePath;
        images.add(imageUrl);
        dismissDialog();
        // imageUrl is placed inside single quotes in the call; the callback ignores the returned
        // value.
        getAgentWebview().evaluateJavascript("uploadImageSuccess('"+imageUrl+"',"+images.size()+")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    @Override
    public void onFailure(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                showToast(errorMsg);
            }
        });
    }

    /**
     * Reads the MediaStore DATA column of the first row for the URI and falls back to the URI's
     * own path when the query returns no cursor.
     */
    private String getFilePathFrom(Uri filePath) {
        Cursor cursor = getContentResolver().query(filePath, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String path = "";
        if (cursor == null) {
            path = filePath.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(index);
            cursor.close();
        }
        return path;
    }


    /**
     * Puts the page URL under "url" and the title under TITLEARG before starting the activity.
     */
    public static void startAction(Context context, String url, String title){
        Intent intent = new Intent(context,InquiryWebActivity.class);
        intent.putExtra("url",url);
        intent.putExtra(TITLEARG,title);
        context.startActivity(intent);
    }

}
