/*
 * Retrofit declaration of one form-encoded POST to a fixed absolute URL, sending the token, ID
 * type, ID number and sample name, and returning a CovidResponse.
 */
package com.zalberex.www.bgi.User.AndroidToJs;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CovidRequest {
    @POST("https://www.vendor.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=user&f=idNumberLogin")
    @FormUrlEncoded
    Call<CovidResponse>getCall(
            @Field("token") String token,
            @Field("idType") String idType,
            @Field("idNumber") String idNumber,
            @Field("sampleName") String sampleName);
}
