/*
 * Retrofit service that posts mobile, imgcode and temp as form fields to the sms endpoint and gets
 * back a String payload inside BaseResponseModel. All three values go in the form body, not the
 * query string.
 */
package com.zalberex.www.bgi.Login.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetSMSCodeRequest {
    @FormUrlEncoded
    @POST("https://www.app-service.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=user&f=sms")
    Call<BaseResponseModel<String>> getCall(@Field("mobile") String mobile,
                                           @Field("imgcode") String imgcode,
                                            @Field("temp") String temp);
}
