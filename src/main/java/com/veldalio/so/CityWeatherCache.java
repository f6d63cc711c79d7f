/*
 * Stores one WeatherData with Java serialization in a fixed file, replaced on every save, and
 * reads it back the same way. I/O and class failures are printed and swallowed, so saving never
 * throws and a failed read returns null; streams are closed in finally.
 */
package com.veldalio.so;

import android.content.Context;

import com.veldalio.so.card.weather.WeatherData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the last weather reply in the app cache directory, for showing it offline.
 */
public class CityWeatherCache {
	private Context context;

	public CityWeatherCache(Context _context) {
		context = _context;
	}

	public void saveCityWeather(WeatherData data) {
		// A null reply leaves the previously cached weather in place.
		if (null == data) {
			return;
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(getCacheFilePath()));
			out.writeObject(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when nothing readable is cached.
	 */
	public WeatherData getCityWeather() {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(getCacheFilePath()));
			// Only the object written by saveCityWeather is expected here; a missing file lands in
			// the IOException branch.
			return (WeatherData) in.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private String getCacheFilePath() {
		// A separate file name from the billboard cache, so the two caches never overwrite each
		// other.
		return context.getCacheDir().getPath() + File.separator + "cache_cityweather";
	}
}
