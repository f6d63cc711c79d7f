/*
 * Settings provider for the life card; it supplies no setting items and returns null.
 */
package com.veldalio.so.card.live;

import com.veldalio.so.card.SettingItem;
import com.veldalio.so.card.SettingsProvider;

import java.util.List;

/**
 * Life 卡片设置项
 */

public class LiveSettingsProvider extends SettingsProvider {

	@Override
	public List<SettingItem<?>> getSettingItmes() {
		return null;
	}

}
