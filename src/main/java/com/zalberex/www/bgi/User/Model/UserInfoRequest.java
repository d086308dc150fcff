/*
 * Retrofit call that posts the token form field to the user endpoint and reads a UserInfo reply.
 */
package com.zalberex.www.bgi.User.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.Login.Model.UserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserInfoRequest {
    @FormUrlEncoded
    @POST("https://www.appservice.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=user&f=user")
    Call<BaseResponseModel<UserInfo>> getCall(
            @Field("token") String token
    );
}
