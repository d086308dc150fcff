/*
 * Retrofit declaration for a POST with no parameters that returns the shop banner data, wrapped as
 * BaseResponseModel<ShoppingBanner>.
 */
package com.zalberex.www.bgi.Shopping.Request;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.Shopping.model.ShoppingBanner;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ShoppingBannerRequest {
    @POST("https://shop.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=mall&f=banner")
    Call<BaseResponseModel<ShoppingBanner>> getCall();
}
