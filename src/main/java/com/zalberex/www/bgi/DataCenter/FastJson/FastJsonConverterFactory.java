/*
 * Retrofit asks responseBodyConverter once per declared return type. The returned converter keeps
 * that Type and hands the whole body text to fastjson with it, so parameterised types keep their
 * element types. Only response bodies are handled here.
 */
package com.zalberex.www.bgi.DataCenter.FastJson;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads response bodies with fastjson into the declared type, generics included
 * ({@code BaseResponseModel<ArrayList<X>>}, {@code Map<String, String>}, plain models).
 */
public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try {
                    // body.string() reads the whole body into memory before parsing.
                    return JSON.parseObject(body.string(), type);
                } finally {
                    // Runs even when parsing throws, so the body and its connection are always
                    // released.
                    body.close();
                }
            }
        };
    }
}
