/*
 * Retrofit call that posts the session token as a form-encoded field to the user cancel endpoint.
 * The absolute URL replaces the client's base URL.
 */
package com.zalberex.www.bgi.User.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CancelAccount {
    @FormUrlEncoded
    @POST("https://www.appservice.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=user&f=cancel")
    Call<BaseResponseModel<String>> getCall(
            @Field("token") String token);
}
