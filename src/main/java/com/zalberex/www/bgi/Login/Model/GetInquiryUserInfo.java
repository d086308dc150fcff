/*
 * Retrofit service that posts an openid and a token as form fields and returns InquiryUserInfo
 * inside BaseResponseModel. The absolute URL in the annotation replaces any base URL the Retrofit
 * instance has.
 */
package com.zalberex.www.bgi.Login.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetInquiryUserInfo {
    @FormUrlEncoded
    @POST("https://www.app-service.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=member")
    Call<BaseResponseModel<InquiryUserInfo>> getCall(@Field("openid") String openid,
                                                     @Field("token") String token);
}
