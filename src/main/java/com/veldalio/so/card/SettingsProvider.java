package com.veldalio.so.card;

import java.util.List;

/**
 * Resolver、Card的配置提供者
 */
public abstract class SettingsProvider {

	/**
	 * 获得所有配置项
	 */
    public abstract List<SettingItem<?>> getSettingItmes();
    
}
