/*
 * Retrofit service that posts a section id and a token as form fields; the reply is a
 * BaseResponseModel wrapping a string.
 */
package com.zalberex.www.bgi.News.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetLikeStatus {
        @FormUrlEncoded
        @POST("https://www.news-app.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=xwzx&f=islike")
        Call<BaseResponseModel<String>> getCall(@Field("sectionid") int sectionid, @Field("token") String token);

}
