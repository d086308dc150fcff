/*
 * Retrofit service for the register endpoint. mobile, verifycode and pwd are posted as named form
 * fields. Every entry in params is added as a further form field in the same body, so callers can
 * send extra registration data without changing this signature.
 */
package com.zalberex.www.bgi.Login.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RegisterRequest {
    @FormUrlEncoded
    @POST("https://www.app-service.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=user&f=register")
    Call<BaseResponseModel<String>> getCall(@Field("mobile") String phoneNumber,
                                     @Field("verifycode") String code,
                                     @Field("pwd") String password,
                                     @FieldMap Map<String, String> params);
}
