/*
 * Fields have no setters; the instances WeatherCard shows come from the query response, where any
 * field missing from it stays null.
 */
package com.veldalio.so.common.entity;

/**
 * 城市天气：城市名、气温、天气、PM2.5 与空气质量、天气图标地址
 */
public class WeatherInfo {

    private String city;
    private String temp;
    private String weather;
    private String pm25;
    private String quality;
    private String icon;

    public String getCity() {
        return city;
    }

    public String getTemp() {
        return temp;
    }

    public String getWeather() {
        return weather;
    }

    public String getPm25() {
        return pm25;
    }

    public String getQuality() {
        return quality;
    }

    public String getIcon() {
        return icon;
    }
}
