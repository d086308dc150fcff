package com.zalberex.www.bgi.Login.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Password login. The third argument is the WeChat unionid to bind; plain login sends it empty.
 */
public interface LoginRequest {
    @FormUrlEncoded
    @POST("https://www.app-service.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=user&f=nmlogin")
    Call<BaseResponseModel<UserInfo>> getCall(@Field("mobile") String phoneNumber,
                                              @Field("pwd") String password,
                                              @Field("unionid") String unionid);
}
