/*
 * Uploads local image and MP3 files to an Alibaba Cloud OSS bucket and reports the outcome to the
 * UploadCallBack given at construction. The constructor builds the client before either upload
 * method can run. Each upload builds an object key under the current user's unionid and starts an
 * asynchronous put. It passes the key back on success and a fixed message on failure.
 */
package com.zalberex.www.bgi.Common.UploadCenter;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.CommonRequestParam;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OssService {

    OSSClient oss;
    UploadCallBack callBack;

    public OssService(Context context, UploadCallBack callBack){
        initOSSClient(context);
        this.callBack = callBack;
    }

    private void initOSSClient(Context context){

        // Credentials come from this STS URL after it is passed through CommonRequestParam.server,
        // as is the endpoint below.
        OSSAuthCredentialsProvider stsGetter = new OSSAuthCredentialsProvider(CommonRequestParam.server("https://www.app-server.example/addons/sts/sts.php"));

        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds, so 15 * 1000 is 15 seconds.
        conf.setConnectionTimeout(15 * 1000); //连接超时
        conf.setSocketTimeout(15 * 1000);//socket超时
        conf.setMaxConcurrentRequest(5);//最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        oss = new OSSClient(context, CommonRequestParam.server("http://oss-cn-shenzhen.aliyuncs.com"), stsGetter, conf);
    }

    public void uploadImage(String file){
        // This takes everything from the last slash on, so for /sdcard/a.jpg the value is /a.jpg
        // and the key ends in <millis>/a.jpg. A path with no slash makes substring(-1) throw.
        String fileType = file.substring(file.lastIndexOf("/"));
        long curr = new Date().getTime();
        String object = "bgiapp/newimgs/" + MyApplication.getUserInfo().getUnionid() + "/" + curr + fileType;
        PutObjectRequest put = new PutObjectRequest("zalberex", object, file);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The callback gets the object key in the bucket, not the local path.
                callBack.onSuccess(object);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callBack.onFailure("上传失败");
            }
        });
    }

    public void uploadMp3(String file){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The key is timestamped to the second as yyyyMMddHHmmss and always ends in .mp3, whatever
        // the source file is named.
        String object = "bgiapp/newmp3/" + MyApplication.getUserInfo().getUnionid() + "/" + sdf.format(new Date())+".mp3";
        PutObjectRequest put = new PutObjectRequest("zalberex", object, file);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callBack.onSuccess(object);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callBack.onFailure("上传失败");
            }
        });
    }
}
