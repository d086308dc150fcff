/*
 * Retrofit definition of the form-encoded POST that books a phone inquiry with a doctor, sending
 * the user token, question title, image list, category, phone number, doctor openid and client
 * type.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PhoneInquiryDoctor {
    @FormUrlEncoded
    @POST("https://www.app-host.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=making_phone")
    Call<BaseResponseModel<String>> getCall(@Field("token") String token, @Field("title") String title, @Field("images") String images, @Field("category_id") String category_id, @Field("phoneA") String phoneA, @Field("openid") String openid, @Field("type") String type);
}
