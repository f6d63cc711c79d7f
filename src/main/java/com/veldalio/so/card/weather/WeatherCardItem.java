/*
 * Shows a weather card: initUIControl binds the views, writes the weekday, then either shows
 * cached data when offline or requests weather for the device's network location through
 * NetworkService. A successful non-null reply is shown and saved to CityWeatherCache; a failure or
 * null reply falls back to the cache. The icon is fetched with Volley into the image view. Tapping
 * the location starts CityListActivity for a result with request code 100.
 */
package com.veldalio.so.card.weather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.veldalio.so.CityWeatherCache;
import com.veldalio.so.R;
import com.veldalio.so.card.AbsCardItem;
import com.veldalio.so.card.SettingsProvider;
import com.veldalio.so.module.card.changecity.CityListActivity;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.utility.NetworkService;
import com.veldalio.so.utility.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WeatherCardItem extends AbsCardItem {
	
	/**
	 * Start time of the latest request, shared by all instances, used to log how long it took.
	 */
	public static long time;
	private WeatherView view;
	private static final int CITY_REQUEST_CODE = 100;
	private Context mContext;
	/**
	 * Holds the last saved WeatherData, read when offline or when a request fails.
	 */
	private CityWeatherCache cityWeatherCache = null;

	public WeatherCardItem(long cardItemId, int priority, String title,
			String content, SettingsProvider settingsProvider) {
		super(cardItemId, priority, title, content, settingsProvider);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_card_weather;
	}

	@Override
	protected void initUIControl(View v) {
		// The click handler below casts this context to Activity.
		mContext = v.getContext();
		cityWeatherCache = new CityWeatherCache(mContext);
		view = new WeatherView();
		view.txt_location = (TextView) v.findViewById(R.id.txt_location);
		view.txt_week = (TextView) v.findViewById(R.id.txt_week);
		view.img_weather_info = (ImageView) v.findViewById(R.id.img_weather_info);
		view.txt_temperature = (TextView) v.findViewById(R.id.txt_temperature);
		view.txt_weather = (TextView) v.findViewById(R.id.txt_weather);
		view.txt_quality = (TextView) v.findViewById(R.id.txt_quality);
		view.txt_week.setText(Utils.getWeek());
		// Offline means cache only; no request is made.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			showViewFromCache();
		} else {
			Location location = Utils.getNetworkLocation(mContext);
			// Coordinates are sent as "lat,lng", e.g. 39.9 and 116.4 give "39.9,116.4".
			loadData((Double.toString(location.getLatitude()) + "," + Double.toString(location.getLongitude())));
		}
		
		view.txt_location.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)mContext).startActivityForResult(new Intent(mContext,
						CityListActivity.class), CITY_REQUEST_CODE);
			}
		});
	}
	
	private void showViewFromCache() {
		// An empty cache leaves the views unchanged.
		WeatherData data = cityWeatherCache.getCityWeather();
		if (data != null) {
			showView(data);
		}
	}
	
	private void showView(WeatherData data) {
		view.txt_location.setText(data.city);
		// The icon is fetched only when it is non-null and not a single space; otherwise the image
		// is left as it is.
		if(data.icon != null && !data.icon.equals(" ")) {
			updateImageView(data.icon);
		} else {
			Log.i("WeatherCardItem", "cannot obtain weather and location info");
		}
		
		view.txt_temperature.setText(data.temp);
		view.txt_weather.setText(data.weather + " " +data.windLevel);
		// The air quality line is set only when pm25 is present.
		if(data.pm25 != null) {
			view.txt_quality.setText(data.pm25 + " " + data.quality);
		}
	}

	@Override
	protected void updateView(View v, Object data) {
		
	}
	
	@Override
	protected int getExtraLayoutId() {
		return 0;
	}

	@Override
	protected void updateExtraView(View view) {
		super.updateExtraView(view);
	}
	
	private void loadData(String coordinates) {
		// Stored before the request so success can log the elapsed time.
		time = System.currentTimeMillis();
		LogUtils.i(LogUtils.timeWatchTag, "weather load data start at " + time);
		NetworkService.getInstance().getWeather(coordinates, "0",
				new Callback<WeatherData>(){

					@Override
					public void failure(RetrofitError error) {
						LogUtils.i(LogUtils.netWatchTag, "WeatherData-err 获取异常");
						showViewFromCache();
					}

					@Override
					public void success(WeatherData weatherData,
							Response response) {
						// A null body is handled like a failure.
						if(weatherData == null) {
							LogUtils.i(LogUtils.netWatchTag, "WeatherData-success 获取异常");
							showViewFromCache();
						} else {
							LogUtils.i(LogUtils.timeWatchTag, "weather load data end at " + System.currentTimeMillis() + " cost= " + (System.currentTimeMillis() - time));
							showView(weatherData);
							// Saved after showing, so a later offline start shows this data.
							cityWeatherCache.saveCityWeather(weatherData);
						}
					}
		});
	}
	
	@SuppressLint("NewApi") 
	private void updateImageView(String iconURL) {
		// The queue and memory cache are local to this call.
		RequestQueue mRequestQueue = Volley.newRequestQueue(mContext);
		// 10 MiB; sizeOf counts bytes, e.g. a 100x100 ARGB_8888 bitmap is 400 * 100 = 40,000
		// bytes.
		int MAXIMAGE_CACHE_COUNT = 1024 * 1024 * 10;
		final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(
				MAXIMAGE_CACHE_COUNT) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
			@Override
			public void putBitmap(String key, Bitmap bitmap) {
				mImageCache.put(key, bitmap);
			}

			@Override
			public Bitmap getBitmap(String key) {
				return mImageCache.get(key);
			}

		};

		ImageLoader mImageLoader = new ImageLoader(mRequestQueue, imageCache);

		// weather_sun is the default image shown while loading.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				view.img_weather_info, R.drawable.weather_sun, 0);
		mImageLoader.get(iconURL, listener);
	}

	/**
	 * Holds the views looked up in initUIControl.
	 */
	public static class WeatherView {
		public TextView txt_location, txt_week, txt_temperature, txt_weather, txt_quality;

		public ImageView img_weather_info;
	}
	
	@Override
	public String getContent() {
		return super.getContent();
	}
}
