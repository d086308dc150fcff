/*
 * Retrofit service that posts an openid as a form field and returns that doctor's profile and
 * follow state as MyDoctorInfo.
 */
package com.zalberex.www.bgi.Inquiry.DoctorDetail;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetDoctorInfo
{
    @FormUrlEncoded
    @POST("https://www.app-host.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=info")
    public Call<BaseResponseModel<MyDoctorInfo>> getCall(@Field("openid") String openid);
}
