/*
 * Retrofit call that posts the token, avatar and content form fields to the changeInfo endpoint.
 */
package com.zalberex.www.bgi.User.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChangeUserInfo {
    /**
     * The path has no scheme or host, so Retrofit resolves it against the base URL the client was
     * built with.
     */
    @FormUrlEncoded
    @POST("/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=user&f=changeInfo")
    Call<BaseResponseModel<String>> getCall(
            @Field("token") String token,
            @Field("avatar") String avatar,
            @Field("content") String content
    );
}
