/*
 * Retrofit service that posts a mobile number, a verification code and a new password as form
 * fields to the forget endpoint. The reply carries only a String payload inside BaseResponseModel.
 */
package com.zalberex.www.bgi.Login.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChangePasswordRequest {
    @FormUrlEncoded
    @POST("https://www.app-service.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=user&f=forget")
    Call<BaseResponseModel<String>> getCall(@Field("mobile") String phonenumber,
                                            @Field("verifycode")  String verifycode,
                                            @Field("pwd") String pwd);
}
