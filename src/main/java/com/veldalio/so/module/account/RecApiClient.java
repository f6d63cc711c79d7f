/*
 * Lazily builds one shared Retrofit proxy of RecApi; response bodies go through
 * StringConverterFactory and calls come back as RxJava 2 types.
 */
package com.veldalio.so.module.account;

import com.veldalio.so.net.api.StringConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 统计打点接口的客户端，响应体按原文交给调用方
 */
public class RecApiClient {

    private static RecApi instance;

    /**
     * synchronized so two first callers cannot each build a proxy.
     */
    public static synchronized RecApi getInstance() {
        if (instance == null) {
            instance = new Retrofit.Builder()
                    .baseUrl("http://st.stats.example/")
                    .addConverterFactory(StringConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RecApi.class);
        }
        return instance;
    }
}
