/*
 * Retrofit call that POSTs keyword, cid and page as form fields to the absolute f=questionlist URL
 * and returns a DoctorQuestionList inside the response model.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetDoctorQuestionList
{
    /**
     * The int page is sent as its decimal text, so 2 becomes page=2.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=questionlist")
    Call<BaseResponseModel<DoctorQuestionList>> getCall( @Field("keyword") String keyword,
                                                         @Field("cid") String cid,
                                                         @Field("page") int page

    );
}
