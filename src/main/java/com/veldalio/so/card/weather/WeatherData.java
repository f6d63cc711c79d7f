/*
 * Serializable weather record returned by NetworkService.getWeather and stored in the city weather
 * cache.
 */
package com.veldalio.so.card.weather;

import java.io.Serializable;

public class WeatherData implements Serializable {
    public String wind, weather, windLevel, date, temp, icon, city;
    public String quality;
    public String pm25;
    private static final long serialVersionUID = -5678844154579059146L;
    
}
