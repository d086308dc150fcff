/*
 * Logs in by posting a single unionid form field, with no password, and returns the matching
 * UserInfo inside BaseResponseModel.
 */
package com.zalberex.www.bgi.Login.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginByWXRequest {
    @FormUrlEncoded
    @POST("https://www.app-service.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=user&f=nwlogin")
    Call<BaseResponseModel<UserInfo>> getCall(@Field("unionid") String unionid);
}
