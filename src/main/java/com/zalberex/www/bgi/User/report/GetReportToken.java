/*
 * Retrofit declaration of the token request: it POSTs the given body to an absolute URL, which
 * overrides the client's base URL.
 */
package com.zalberex.www.bgi.User.report;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 报告token
 */
public interface GetReportToken {
    @POST("https://www.report-host.example/report/?i=3&c=entry&m=hdmy&do=mobile&d=api&f=getAuthToken")
    Call<BaseResponseModel<String>> getCall(@Body RequestBody requestBody);
}
