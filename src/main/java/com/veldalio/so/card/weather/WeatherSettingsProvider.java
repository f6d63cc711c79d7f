/*
 * Settings provider for the weather card; getSettingItmes returns null instead of a list of items.
 */
package com.veldalio.so.card.weather;

import com.veldalio.so.card.SettingItem;
import com.veldalio.so.card.SettingsProvider;

import java.util.List;

/**
 * 返回天气设置
 */
public class WeatherSettingsProvider extends SettingsProvider {

        @Override
        public List<SettingItem<?>> getSettingItmes() {
            return null;
        }
    }
