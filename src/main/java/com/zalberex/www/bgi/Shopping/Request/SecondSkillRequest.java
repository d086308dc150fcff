/*
 * Retrofit declaration for a POST with no parameters that returns the flash-sale list, wrapped as
 * BaseResponseModel<SecondKillList>.
 */
package com.zalberex.www.bgi.Shopping.Request;

import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.Shopping.model.SecondKillList;

import retrofit2.Call;
import retrofit2.http.POST;

public interface SecondSkillRequest {
    @POST("https://shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=seckill.getSecKillInfo")
    Call<BaseResponseModel<SecondKillList>> getCall();
}
