/*
 * Retrofit service with one form-encoded POST to an absolute URL. It sends the token field and
 * returns a call for the circle category response.
 */
package com.zalberex.www.bgi.Circle.model;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetCircleCategory {

    @FormUrlEncoded
    @POST("https://www.shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns.board.get_boardlist")
    Call<CircleCategoryInfo> getCall(@Field("token") String token);

}
