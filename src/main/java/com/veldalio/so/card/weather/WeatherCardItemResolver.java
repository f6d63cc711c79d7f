/*
 * Supplies one weather card: startWork builds a WeatherCardItem with id 8 and priority 5 on first
 * call, then reports that same instance every time.
 */
package com.veldalio.so.card.weather;

import com.veldalio.so.R;
import com.veldalio.so.card.AbstractCardItemResolver;

/**
 * 天气解析构造器
 */
public class WeatherCardItemResolver extends AbstractCardItemResolver<WeatherCardItem> {
	
	/**
	 * Kept so repeated startWork calls reuse one card.
	 */
	WeatherCardItem weatherCardItem = null;
	public WeatherCardItemResolver() {
		super(null, R.string.card_weather_future_7days);
	}
	
	@Override
	public int getId() {
		return 8;
	}

	@Override
	protected int generateCardItemId() {
		return 8;
	}

	@Override
	public void startWork() {
		if(weatherCardItem == null) {
			weatherCardItem = new WeatherCardItem(generateCardItemId(), 5, "", "", mSettingsProvider);
		}
		notifyNewCardItemGenerated(weatherCardItem);
	}

	@Override
	public void updateWork() {
	}

	@Override
	public void stopWork() {
	}

}
