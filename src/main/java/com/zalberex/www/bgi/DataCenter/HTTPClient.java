/*
 * Builds Retrofit instances for the app server that convert bodies with FastJson and route every
 * request through CommonRequestParam as an OkHttp interceptor.
 */
package com.zalberex.www.bgi.DataCenter;

import com.zalberex.www.bgi.DataCenter.FastJson.FastJsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 请求客户端
 */
public class HTTPClient {

    /**
     * Each call creates a new OkHttpClient, interceptor and converter; nothing is cached between
     * calls.
     */
    public static Retrofit newRetrofit(){

        CommonRequestParam requestParam = new CommonRequestParam();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(requestParam).build();

        FastJsonConverterFactory converterFactory = FastJsonConverterFactory.create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.app-server.example")
                .addConverterFactory(converterFactory)
                .client(client)
                .build();
        return retrofit;
    }

    /**
     * POST 请求
     * @param request 请求体实体类
     * @param call 回调实例
     */
    public static void POST(BaseRequest request, Call<BaseResponseModel> call){

    }
}
