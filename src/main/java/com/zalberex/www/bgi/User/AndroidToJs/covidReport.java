/*
 * JavaScript bridge object: page script calls login with a JSON string, which is parsed into ID
 * fields and posted through CovidRequest together with the current user token. The asynchronous
 * reply goes to the delegate set by setDelegate. A res of 1 passes the report URL to
 * getReportUrlSuccess, any other res passes the server message to getReportUrlFailue, and a
 * transport failure passes a fixed network-error message.
 */
package com.zalberex.www.bgi.User.AndroidToJs;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.HTTPClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 新冠报告模块
public class covidReport {

    CovidReportDelegate delegate;

    public CovidReportDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(CovidReportDelegate delegate) {
        this.delegate = delegate;
    }
    /**
     * Only methods annotated with JavascriptInterface can be called from page script. A null
     * response body ends the call without notifying the delegate, so the page gets neither a
     * reload nor a toast.
     */
    @JavascriptInterface
    public void login(String jsonData) {

        Log.v("covidLogin:", jsonData);
        CovidLoginInfo info = JSON.parseObject(jsonData, CovidLoginInfo.class);

        Call<CovidResponse> thisCall =
                HTTPClient.newRetrofit().create(CovidRequest.class).getCall(
                        MyApplication.getCurrentToken(),
                        info.idType,
                        info.idNumber,
                        info.sampleName
        );
        thisCall.enqueue(new Callback<CovidResponse>() {
            @Override
            public void onResponse(Call<CovidResponse> call, Response<CovidResponse> response) {
                if (response.body() == null) {
                    return;
                }

                CovidResponse covidResponse = response.body();
                if (covidResponse.getRes() == 1) {
                    if (delegate != null) {
                        delegate.getReportUrlSuccess(covidResponse.getUrl());
                    }
                } else {
                    if (delegate != null) {
                        delegate.getReportUrlFailue(covidResponse.getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<CovidResponse> call, Throwable t) {
                if (delegate != null) {
                    delegate.getReportUrlFailue("似乎与网络断开连接");
                }
            }
        });

    }

}
