/*
 * Uploads a file to Qiniu cloud storage in two asynchronous steps: a Retrofit request to the app's
 * server fetches an upload key and token for the file type, then a Qiniu UploadManager sends the
 * file with them. Results and progress reach callers through one listener field on the singleton.
 * Each public uploadFile call replaces that field, so callbacks of an upload still running go to
 * the most recently set listener.
 */
package com.zalberex.www.bgi.Util;

import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Inquiry.Model.GetQINIUToken;
import com.zalberex.www.bgi.User.Model.GetQINIUTokenResponse;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadHelper {
    private static UploadHelper uploadHelper;
    /**
     * Lazily creates the single shared instance, locking on the class only while it is still null.
     */
    public static UploadHelper getInstance(){
        if(uploadHelper==null){
            synchronized (UploadHelper.class){
                if(uploadHelper ==null) {
                    uploadHelper = new UploadHelper();
                }
            }
        }
        return uploadHelper;
    }

    private UploadHelper() {
    }

    private UploadManager uploadManager = new UploadManager();

    private UploadHelperInterface listener;

    public UploadHelperInterface getListener() {
        return listener;
    }

    public void setListener(UploadHelperInterface listener) {
        this.listener = listener;
    }

    /**
     * Sets the listener before starting, so every callback of this upload, including an early
     * token failure, reports to helperListener.
     */
    public void uploadFile(File file, String fileType, UploadHelperInterface helperListener){
        this.setListener(helperListener);
        this.uploadFile(file, fileType);
    }

    private void uploadFile(final File file, final String fileType){
        Retrofit retrofit = HTTPClient.newRetrofit();
        GetQINIUToken getQINIUToken = retrofit.create(GetQINIUToken.class);
        Call<GetQINIUTokenResponse> call = getQINIUToken.getCall(fileType);

        call.enqueue(new Callback<GetQINIUTokenResponse>() {
            @Override
            public void onResponse(Call<GetQINIUTokenResponse> call,
                                   Response<GetQINIUTokenResponse> response) {
                // No token in the response (e.g. HTTP error): report the upload as failed
                if(response.body()==null){
                    if(UploadHelper.this.listener!=null){
                        UploadHelper.this.listener.uploadFailed(file, "上传失败");
                    }
                    return;
                }
                // The whole token response is carried through to uploadSuccess, so callers can
                // read the key the file was stored under.
                UploadHelper.this.uploadFileToQINIU(file, fileType, response.body());

            }

            @Override
            public void onFailure(Call<GetQINIUTokenResponse> call, Throwable t) {
                if(UploadHelper.this.listener!=null){
                    UploadHelper.this.listener.uploadFailed(file, "上传失败");
                }
            }
        });

    }

    private void uploadFileToQINIU(final File file, final String fileType, final GetQINIUTokenResponse tokenResponse){
        // A fresh UploadManager is built for each upload, replacing the one created at field
        // initialization.
        uploadManager = new UploadManager();
        uploadManager.put(file, tokenResponse.getKey(), tokenResponse.getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if(UploadHelper.this.listener!=null) {
                            // When isOK is false, uploadFailed gets the fixed message and the
                            // details in info are not passed on.
                            if (info.isOK()) {
                                UploadHelper.this.listener.uploadSuccess(file,
                                        tokenResponse, fileType);
                            } else {
                                UploadHelper.this.listener.uploadFailed(file, "上传失败");
                            }
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler(){
                            public void progress(String key, double percent){
                                if(UploadHelper.this.listener!=null){
                                    UploadHelper.this.listener.uploadProgress(file, percent);
                                }
                            }
                        }, null));
    }


    public interface UploadHelperInterface{
        void uploadSuccess(File file, GetQINIUTokenResponse tokenResponse, String fileType);
        void uploadFailed(File file, String errorMsg);
        void uploadProgress(File file, double percent);
    }
}
