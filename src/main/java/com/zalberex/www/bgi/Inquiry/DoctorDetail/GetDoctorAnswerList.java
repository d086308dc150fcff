/*
 * Retrofit service that posts an openid and a page number as form fields and returns that page of
 * the doctor's answers wrapped in BaseResponseModel.
 */
package com.zalberex.www.bgi.Inquiry.DoctorDetail;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetDoctorAnswerList
{
    @FormUrlEncoded
    @POST("https://www.app-host.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=my_answer")
    public Call<BaseResponseModel<ArrayList<DoctorAnswerDetail>>> getCall(@Field("openid") String openid, @Field("page") int page);
}
