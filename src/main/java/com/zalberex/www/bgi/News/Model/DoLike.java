/*
 * Retrofit service that sends a section id, a type and a token as form fields in a POST and
 * returns a BaseResponseModel carrying a string.
 */
package com.zalberex.www.bgi.News.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DoLike {
        @FormUrlEncoded
        @POST("https://www.news-app.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=xwzx&f=dolike")
        Call<BaseResponseModel<String>> getCall(@Field("sectionid") int sectionid, @Field("type") int type, @Field("token") String token);

}
