/*
 * Retrofit declaration for a form-encoded POST that fetches one page of the product list. The list
 * can be filtered by keywords, category and type, and the result is wrapped as
 * BaseWebResponseModel<ProductResult>.
 */
package com.zalberex.www.bgi.Shopping.Request;

import com.zalberex.www.bgi.DataCenter.BaseWebResponseModel;
import com.zalberex.www.bgi.Shopping.model.ProductResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProductListRequest {
    @FormUrlEncoded
    @POST("https://shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods.get_list")
    Call<BaseWebResponseModel<ProductResult>> getCall(@Field("page") int page,
                                                      @Field("keywords") String keywords,
                                                      @Field("cate") String cate,
                                                      @Field("type") int type);
}
