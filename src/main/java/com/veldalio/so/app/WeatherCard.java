/*
 * Binds a weather view and fills it from a weather query whose input depends on the location
 * outcome: a fix queries by "lat,lon", while a timeout or disabled provider queries by the last
 * stored city name. Only one query is in flight, because each new load cancels the previous call.
 * A successful reply updates the stored city, so the fallback after a later failed fix is the city
 * last shown. The city field set by the reply feeds the click that opens the detail screen.
 */
package com.veldalio.so.app;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.common.entity.WeatherInfo;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.ui.component.WeatherDetailActivity;
import com.veldalio.so.utility.LocationCallback;
import com.veldalio.so.utility.LocationHelper;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页头部的天气卡片: 定位后显示当地天气, 定位失败时显示上次选择的城市; 点击打开天气详情
 */
public class WeatherCard implements LocationCallback {
    private Activity activity;
    private TextView txtLocation;
    private TextView txtTemperature;
    private TextView txtWeather;
    private TextView txtQuality;
    private ImageView imgWeather;
    /**
     * The latest query, kept so a newer load or onDestory can cancel it.
     */
    private Call<WeatherInfo> weatherCall;
    /**
     * City from the last reply; null until one arrives, and then the click falls back to the
     * stored city.
     */
    private String city;

    public WeatherCard(Activity activity, View weatherView) {
        this.activity = activity;
        txtLocation = (TextView) weatherView.findViewById(R.id.txt_location);
        txtTemperature = (TextView) weatherView.findViewById(R.id.txt_temperature);
        txtWeather = (TextView) weatherView.findViewById(R.id.txt_weather);
        txtQuality = (TextView) weatherView.findViewById(R.id.txt_quality);
        imgWeather = (ImageView) weatherView.findViewById(R.id.img_weather_info);
        ((TextView) weatherView.findViewById(R.id.txt_week)).setText(Utils.getWeek());
        weatherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeatherCard.this.activity, WeatherDetailActivity.class);
                intent.putExtra("city", city != null ? city : PrefUtil.getCityNameSelected());
                WeatherCard.this.activity.startActivity(intent);
            }
        });
    }

    /**
     * 定位, 结果在LocationCallback中返回
     */
    public void locationWeather() {
        // Registers this card as the listener; the LocationCallback methods below then start the
        // query.
        LocationHelper.getInstance(activity).setMyLocationListener(this);
    }

    /**
     * 按城市名或"纬度,经度"查询天气
     */
    public void loadWeatherData(String cityName, String location) {
        if (weatherCall != null) {
            // In Retrofit a cancelled call reports to onFailure, which does nothing, so an
            // outdated reply never overwrites a newer one.
            weatherCall.cancel();
        }
        weatherCall = ApiFactory.getInstance().queryWeather(cityName, location);
        weatherCall.enqueue(new Callback<WeatherInfo>() {
            @Override
            public void onResponse(Call<WeatherInfo> call, Response<WeatherInfo> response) {
                // Only a parsed body is shown; an error status, a null body or any network failure
                // leaves the previous values on screen.
                if (response.body() != null) {
                    showWeather(response.body());
                }
            }

            @Override
            public void onFailure(Call<WeatherInfo> call, Throwable t) {
            }
        });
    }

    private void showWeather(WeatherInfo info) {
        city = info.getCity();
        // An empty city is not stored, so the fallback name from an earlier reply survives a reply
        // without a city.
        if (!TextUtils.isEmpty(city)) {
            PrefUtil.setCityNameSelected(city);
        }
        txtLocation.setText(city);
        txtTemperature.setText(info.getTemp());
        txtWeather.setText(info.getWeather());
        // With PM2.5 "35" and quality "good" the text reads "35 good"; without PM2.5 the line is
        // blank even if quality is set.
        txtQuality.setText(TextUtils.isEmpty(info.getPm25()) ? "" : info.getPm25() + " " + info.getQuality());
        if (!TextUtils.isEmpty(info.getIcon())) {
            // Uses the application context, so the image load is not tied to the activity's
            // lifecycle.
            ImageLoader.with(activity.getApplicationContext()).load(info.getIcon()).into(imgWeather);
        }
    }

    public void onDestory() {
        // Cancels only the query; the listener registered with LocationHelper is not removed here.
        if (weatherCall != null) {
            weatherCall.cancel();
        }
    }

    @Override
    public void onMyLocationChanged(Location location) {
        String lat = String.valueOf(location.getLatitude());
        String lon = String.valueOf(location.getLongitude());
        // The fix is saved before the query, so the coordinates persist even if the request fails.
        PrefUtil.setCityLatSelected(lat);
        PrefUtil.setCityLonSelected(lon);
        // Passes no city name and the coordinates as "lat,lon"; latitude 39.9 and longitude 116.4
        // become "39.9,116.4".
        loadWeatherData(null, lat + "," + lon);
    }

    @Override
    public void onMyLocationTimeOut(boolean showTimeout) {
        // Falls back to the city of the last shown reply, or the one set through
        // SoAPP.setCityRealName, since both write the same preference.
        loadWeatherData(PrefUtil.getCityNameSelected(), null);
    }

    @Override
    public void onMyProviderDisabled(String provider) {
        loadWeatherData(PrefUtil.getCityNameSelected(), null);
    }
}
