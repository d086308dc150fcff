/*
 * Retrofit endpoint that posts a new text-and-image inquiry as form fields and returns a response
 * wrapping a string.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TuwenInquiryDoctor {
    /**
     * The ispublic argument is sent under the form field name userPoint, and the Boolean and
     * Double arguments are written as their string forms.
     */
    @FormUrlEncoded
    @POST("https://www.clinic-app.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=making")
    Call<BaseResponseModel<String>> getCall(@Field("token") String token, @Field("credit") Double credit, @Field("title") String title, @Field("images") String images, @Field("category_id") String category_id, @Field("isanonymous") Boolean isanonymous, @Field("userPoint") Boolean ispublic, @Field("openid") String openid, @Field("type") String type);
}
