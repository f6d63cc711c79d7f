/*
 * Settings provider for the ranking card; it offers no setting items and returns null instead of a
 * list.
 */
package com.veldalio.so.card.billboard;

import com.veldalio.so.card.SettingItem;
import com.veldalio.so.card.SettingsProvider;

import java.util.List;

/**
 * 排行榜
 */
public class BillboardSettingsProvider extends SettingsProvider {

	@Override
	public List<SettingItem<?>> getSettingItmes() {
		return null;
	}

}
