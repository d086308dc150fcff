/*
 * Declares the Retrofit GET call that fetches the version record, wrapped in BaseResponseModel,
 * from a fixed absolute URL.
 */
package com.zalberex.www.bgi.VersionUtils;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface VersionInfoRequest {
    @GET("https://www.appvendor.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=index&f=version")
    public Call<BaseResponseModel<VersionInfo>> getCall();
}
