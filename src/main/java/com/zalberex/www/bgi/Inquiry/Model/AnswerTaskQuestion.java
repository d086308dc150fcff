/*
 * Sends the same eight form fields as the question-answer call, but POSTs them to the absolute
 * f=taskanswer URL and reads the reply as BaseResponseModel with String data.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AnswerTaskQuestion
{
    /**
     * Any null argument is dropped from the encoded body.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=taskanswer")
    Call<BaseResponseModel<String>> getCall( @Field("id") String id,  @Field("n_openid") String n_openid,
                                             @Field("mode") String mode,@Field("timelong") String timelong,@Field("src") String src,
                                             @Field("contents") String contents,@Field("images") String images,  @Field("good_id") String good_id
    );
}
