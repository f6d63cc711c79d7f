/*
 * Lazily builds two Retrofit proxies for MobileApi and caches them in static fields. getInstance
 * uses an OkHttp client with ten-second timeouts, a fixed User-Agent header and body-level
 * logging. getShituInstance uses a lenient Gson converter and Retrofit's default client. After its
 * first call, each getter returns the cached proxy.
 */
package com.veldalio.so.net.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    static MobileApi apiInstance = null;
    static MobileApi shituInstance = null;

    public static MobileApi getInstance() {

        if (apiInstance != null) {
            return apiInstance;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //处理基础信息配置
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);

        //统一设置User-Agent
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // header() replaces any existing User-Agent value, and the method and body are
                // carried over so the rebuilt request keeps the original verb and payload.
                Request requestWithUserAgent = originalRequest.newBuilder()
                        .header("User-Agent", "cstt-android")
                        .method(originalRequest.method(), originalRequest.body())
                        .build();
                return chain.proceed(requestWithUserAgent);
            }
        });
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        // BODY level passes the headers and full bodies of each request and response to the logger
        // above.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);

        OkHttpClient client = builder.build();

        // Retrofit consults converter factories in the order they were added, so the string
        // converter is asked first for each type before Gson. The RxJava2 adapter lets methods
        // return Observable.
        apiInstance = new Retrofit.Builder()
                .baseUrl("http://mob.portal.example")
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(MobileApi.class);

        return apiInstance;
    }

    public static MobileApi getShituInstance() {
        if (shituInstance != null) {
            return shituInstance;
        }

        // Lenient mode lets Gson accept loosely formed JSON in replies.
        Gson gson = new GsonBuilder().setLenient().create();

        // No call adapter is added, so only Call-returning methods such as shituUpload work on
        // this proxy.
        shituInstance = new Retrofit.Builder().baseUrl("http://shitu.portal.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(MobileApi.class)
        ;

        return shituInstance;
    }

}
