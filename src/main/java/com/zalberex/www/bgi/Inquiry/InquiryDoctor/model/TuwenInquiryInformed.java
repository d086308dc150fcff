/*
 * Retrofit endpoint that posts only the user token as a form field and returns a response wrapping
 * a map from string to string.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TuwenInquiryInformed {
    @FormUrlEncoded
    @POST("https://www.clinic-app.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=know")
    Call<BaseResponseModel<Map<String,String>>> getCall(@Field("token") String token);
}
