/*
 * Retrofit service that logs in with an access token, posting it as the form field accessToken and
 * returning UserInfo inside BaseResponseModel.
 */
package com.zalberex.www.bgi.Login.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AutoLoginRequest {
    @FormUrlEncoded
    @POST("https://www.app-service.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=user&f=alylogin")
    Call<BaseResponseModel<UserInfo>> getCall(@Field("accessToken") String token);
}
