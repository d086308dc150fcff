/*
 * Retrofit call that POSTs the token form field to the absolute f=main URL and decodes the reply
 * into BaseResponseModel carrying an InquiryHomepage with its three lists.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetInquiryHomepage
{
    @FormUrlEncoded
    @POST("https://www.api-host.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=main")
    Call<BaseResponseModel<InquiryHomepage>> getCall( @Field("token") String token);
}
