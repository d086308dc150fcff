/*
 * WeChat user-info lookup by GET: access_token and openid become query parameters, and the JSON
 * reply maps onto WXInfoModel.
 */
package com.zalberex.www.bgi.Login.Model;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetWXUserInfo {
    @GET("https://api.weixin.qq.com/sns/userinfo?")
    Call<WXInfoModel> getCall(@Query("access_token") String access_token,
                              @Query("openid") String openid);
}
