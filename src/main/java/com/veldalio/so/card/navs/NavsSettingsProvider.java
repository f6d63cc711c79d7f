/*
 * Gives the nav card no setting items: getSettingItmes returns null rather than a list.
 */
package com.veldalio.so.card.navs;

import com.veldalio.so.card.SettingItem;
import com.veldalio.so.card.SettingsProvider;

import java.util.List;

public class NavsSettingsProvider extends SettingsProvider {

	@Override
	public List<SettingItem<?>> getSettingItmes() {
		return null;
	}
}
