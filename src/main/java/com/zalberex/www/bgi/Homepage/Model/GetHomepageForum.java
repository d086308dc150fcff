/*
 * Retrofit service that form-posts the openid to an absolute forum address and parses the reply as
 * BaseResponseModel<HomepageForumModel>, whose forum list feeds the home adapter.
 */
package com.zalberex.www.bgi.Homepage.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetHomepageForum {

    @FormUrlEncoded
    @POST("https://www.genehealth.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=index&f=forum")
    Call<BaseResponseModel<HomepageForumModel>> getCall(@Field("openid") String openid);
}
