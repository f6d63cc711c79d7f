/*
 * Declares the HTTP GET endpoints that Retrofit turns into calls. Each method is asynchronous: it
 * returns nothing and delivers the parsed response to its Callback.
 */
package com.veldalio.utility;

import com.veldalio.so.ad.AdBannerData;
import com.veldalio.so.card.billboard.BillboardData;
import com.veldalio.so.card.newsflash.NewsflashData;
import com.veldalio.so.card.weather.WeatherData;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface NetworkServiceAPI {
	@GET("/1/weather")
	void getWeather(
			@Query("location") String location,
			@Query("devType") String devType, Callback<WeatherData> callback);

	@GET("/1/cityweather")
	void getCityWeather(@Query("city") String city,
			@Query("devType") String devType, Callback<WeatherData> callback);

	@GET("/1/hotword")
	void getBillboardList(Callback<List<BillboardData>> callback);

	@GET("/1/FocusNewsService")
	void getNewsflashList(Callback<List<NewsflashData>> callback);

	/**
	 * The query parameters are fixed in the path, so callers pass only the callback.
	 */
	@GET("/1/advertisement?place=0&dev=1")
	void getBannerAd(Callback<List<AdBannerData>> callback);

	/**
	 * Returns suggestion words for the typed key as plain strings.
	 */
	@GET("/1/suggestionword")
	void getSuggestList(@Query("key") String key,
			Callback<List<String>> callback);
}
