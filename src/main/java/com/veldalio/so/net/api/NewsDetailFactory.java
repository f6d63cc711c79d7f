/*
 * Lazily builds and caches three NewsDetailApi proxies that differ only in host and converter. Two
 * serve the news-detail host, one with a string converter and one with Gson. The third uses a
 * string converter against the main mobile host. All have RxJava2 adapters and Retrofit's default
 * client, without ApiFactory's timeouts or User-Agent header.
 */
package com.veldalio.so.net.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * newsDetailInstance
 */
public class NewsDetailFactory {
    static NewsDetailApi newsDetailInstance = null;
    static NewsDetailApi newsDetailStringInstance = null;
    static NewsDetailApi newsVideoStringInstance = null;

    /**
     * Suits methods returning Observable<String> against the news-detail host.
     */
    public static NewsDetailApi getNewsDetailStringInstance() {

        if (newsDetailStringInstance != null) {
            return newsDetailStringInstance;
        }

        newsDetailStringInstance = new Retrofit.Builder()
                .baseUrl("http://mobapp.portal.example")
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(NewsDetailApi.class);

        return newsDetailStringInstance;
    }

    /**
     * Gson-backed proxy for the same host, matching getNewsImg's ImgItem result.
     */
    public static NewsDetailApi getNewsDetailInstance() {
        if (newsDetailInstance != null) {
            return newsDetailInstance;
        }

        newsDetailInstance = new Retrofit.Builder()
                .baseUrl("http://mobapp.portal.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(NewsDetailApi.class);

        return newsDetailInstance;
    }

    /**
     * Same string converter, but relative paths such as the play-count endpoints resolve against
     * the main mobile host.
     */
    public static NewsDetailApi getNewsVideoStringInstance() {

        if (newsVideoStringInstance != null) {
            return newsVideoStringInstance;
        }

        newsVideoStringInstance = new Retrofit.Builder()
                .baseUrl("http://mob.portal.example")
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(NewsDetailApi.class);

        return newsVideoStringInstance;
    }
}
