/*
 * Retrofit call that POSTs one id form field to the absolute f=question URL and decodes the reply
 * into BaseResponseModel carrying a QuestionInfo.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetQuestionDetail
{
    @FormUrlEncoded
    @POST("https://www.api-host.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=question")
    Call<BaseResponseModel<QuestionInfo>> getCall( @Field("id") String id);
}
