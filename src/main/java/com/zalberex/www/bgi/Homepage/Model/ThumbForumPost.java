/*
 * Retrofit service that likes a forum post by form-posting pid, bid and openid to a fixed address.
 * The reply is read as BaseResponseModel<String>, and HomepageFragment.thumbForum only checks that
 * a body exists.
 */
package com.zalberex.www.bgi.Homepage.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ThumbForumPost {
    @FormUrlEncoded
    @POST("https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns.post.like&mid=345796")
    Call<BaseResponseModel<String>> getCall(@Field("pid") String pid, @Field("bid") String bid, @Field("openid") String openId);
}
