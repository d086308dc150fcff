/*
 * Retrofit service that posts a page number and a keyword as form fields and returns one page of
 * news items inside a NewsList; the page is sent as a string.
 */
package com.zalberex.www.bgi.News.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetNewsList {
        @FormUrlEncoded
        @POST("https://www.news-app.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=xwzx&f=index")
        Call<BaseResponseModel<NewsList>> getCall(@Field("page") String page, @Field("keyword") String keyWord);

}
