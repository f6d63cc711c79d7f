/*
 * Declares the server calls as asynchronous Retrofit methods: each returns nothing and hands its
 * parsed list to the Callback. Paths are relative to the endpoint set in NetworkService.
 */
package com.veldalio.so.net;

import com.veldalio.so.card.carditem.CardItemParam;
import com.veldalio.so.ui.SplashActivity;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface NetworkServiceAPI {
    @GET("/")
    void getCardListTest(Callback<List<CardItemParam>> callback);
    @GET("/1/card/usercarddetail")
    void getCardList(Callback<List<CardItemParam>> callback);
    @GET("/1/suggestionword")
    void getSuggestList(@Query("key") String keyword,Callback<List<String>> callback);

    /**
     * The query values are fixed inside the path, so every call asks for the same advertisement
     * set.
     */
    @GET("/1/advertisement?place=1&dev=0")
     void getSplashPage(Callback<List<SplashActivity.SplashData>> callback);

}
