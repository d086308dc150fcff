/*
 * Retrofit service that posts a token, a section id and a text content as form fields; the reply
 * is a BaseResponseModel wrapping a string.
 */
package com.zalberex.www.bgi.News.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UploadComment {
        @FormUrlEncoded
        @POST("https://www.news-app.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=xwzx&f=reply")
        Call<BaseResponseModel<String>> getCall(@Field("token") String token, @Field("sectionid") int sectionid, @Field("content") String content);

}
