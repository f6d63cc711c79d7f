/*
 * Lazily built singleton around a Retrofit 1 interface for suggestion words and user cards. Both
 * calls are asynchronous and report through the given Callback.
 */
package com.veldalio.so.net.api;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.common.entity.card.CardListResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 卡片及搜索联想词接口
 */
public class CardApi {
    private static CardApi instance;
    private final CardService service;

    interface CardService {
        @GET("/1/suggestionword")
        void search(@Query("key") String key, Callback<List<String>> cb);

        @GET("/1/card/usercarddetail")
        void fetchCards(@Query("deviceId") String deviceId, @Query("userId") String userId,
                        Callback<CardListResponse> cb);
    }

    private CardApi() {
        // The endpoint is read from SoAPP.getServer() once, when the first instance is built, so
        // every later call keeps that server.
        service = new RestAdapter.Builder().setEndpoint(SoAPP.getServer()).build().create(CardService.class);
    }

    /**
     * Synchronized so that two threads cannot both see null and build two adapters.
     */
    public static synchronized CardApi getInstance() {
        if (instance == null) {
            instance = new CardApi();
        }
        return instance;
    }

    /**
     * 搜索联想词
     */
    public void search(String key, Callback<List<String>> cb) {
        // The key is passed unchanged as the query parameter "key".
        service.search(key, cb);
    }

    /**
     * 用户的卡片, 设备号和用户id为加密后的值
     */
    public void fetchCards(String deviceId, String userId, Callback<CardListResponse> cb) {
        service.fetchCards(deviceId, userId, cb);
    }
}
