/*
 * Retrofit call that POSTs a type form field to the absolute f=appToMp3 URL; unlike the other
 * calls here, it reads the reply as GetQINIUTokenResponse with no BaseResponseModel wrapper.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import com.zalberex.www.bgi.User.Model.GetQINIUTokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetQINIUToken
{
    @FormUrlEncoded
    @POST("https://www.api-host.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=appToMp3")
    Call<GetQINIUTokenResponse> getCall( @Field("type") String type);

}
