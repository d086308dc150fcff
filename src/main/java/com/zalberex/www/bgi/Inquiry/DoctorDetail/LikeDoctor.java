/*
 * Retrofit service that posts the doctor's openid, an int type and the current token as form
 * fields; the reply is read only for its status and message.
 */
package com.zalberex.www.bgi.Inquiry.DoctorDetail;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LikeDoctor
{
    @FormUrlEncoded
    @POST("https://www.app-host.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=tofollow")
    public Call<BaseResponseModel> getCall(@Field("openid") String openid, @Field("type") int type, @Field("token") String token);
}
