/*
 * Retrofit declaration for a POST with no parameters that returns the shop's category tree,
 * wrapped as BaseResponseModel<ProductCategory>.
 */
package com.zalberex.www.bgi.Shopping.Request;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.Shopping.model.ProductCategory;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ProductCategoryRequest {
    @POST("https://shop.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=mall&f=category")
    Call<BaseResponseModel<ProductCategory>> getCall();
}
