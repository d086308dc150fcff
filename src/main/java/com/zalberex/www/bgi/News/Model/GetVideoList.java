/*
 * Retrofit service that issues a GET with a fixed query and no parameters; the reply wraps a list
 * of VideoInfo items.
 */
package com.zalberex.www.bgi.News.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetVideoList {
    @GET("https://media.news-app.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=online&f=lists&pid=8&sort=1&start=0&end=20")
    Call<BaseResponseModel<ArrayList<VideoInfo>>> getCall();
}
