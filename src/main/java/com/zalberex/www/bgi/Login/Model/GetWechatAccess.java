/*
 * Exchanges an OAuth authorization code for a WeChat access token. appid, secret, grant_type and
 * code are posted as form fields, and the reply maps onto WXAccessResponse rather than
 * BaseResponseModel.
 */
package com.zalberex.www.bgi.Login.Model;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetWechatAccess {
    @FormUrlEncoded
    @POST("https://api.weixin.qq.com/sns/oauth2/access_token")
    Call<WXAccessResponse> getCall(@Field("appid") String appid,
                                   @Field("secret") String secret,
                                   @Field("grant_type") String grant_type,
                                   @Field("code") String code);
}
