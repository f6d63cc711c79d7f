package com.veldalio.so.module.account;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 统计打点接口的客户端，响应体按原文交给调用方
 */
public class RecApiClient {

    private static RecApi instance;

    public static synchronized RecApi getInstance() {
        if (instance == null) {
            instance = new Retrofit.Builder()
                    .baseUrl("http://st.stats.example/")
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                            if (type != String.class) {
                                return null;
                            }
                            return new Converter<ResponseBody, String>() {
                                @Override
                                public String convert(ResponseBody value) throws IOException {
                                    return value.string();
                                }
                            };
                        }
                    })
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RecApi.class);
        }
        return instance;
    }
}
