/*
 * Retrofit call that POSTs a single token form field to the absolute f=category URL and reads the
 * reply as BaseResponseModel holding an ArrayList of QuestionCategoryInfo.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.QuestionCategoryInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetCategoryList
{
    @FormUrlEncoded
    @POST("https://www.api-host.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=category")
    Call<BaseResponseModel<ArrayList<QuestionCategoryInfo>>> getCall( @Field("token") String token);
}
