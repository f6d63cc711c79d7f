/*
 * Gives the newsflash card no setting items: getSettingItmes returns null rather than a list.
 */
package com.veldalio.so.card.newsflash;

import com.veldalio.so.card.SettingItem;
import com.veldalio.so.card.SettingsProvider;

import java.util.List;

public class NewsflashSettingsProvider extends SettingsProvider {

	@Override
	public List<SettingItem<?>> getSettingItmes() {
		return null;
	}
}
