/*
 * Holds string constants: a log tag, and key names whose comments describe stored settings such as
 * card enable state, last news id, reminders, cache cleaning and day/night mode.
 */
package com.veldalio.so;

public final class PrefKey {
	final public static String TAG = "veldalio";

	/**
	 * 用于控制应用内的卡片是否启用
	 */
	final public static String CARD_ENABLE_STATE = "pref_ces";
	final public static String INIT_APP = "pref_initdata";
	final public static String INIT_APP_KEY = "app_init_data";
	final public static String INIT_APP_DATA_FLAG_KEY = "app_init_data_flag_key";

	/**
	 * 应用最新的最新ID，用于计算更新的新闻条数
	 */
	final public static String LAST_NEWS_ID = "pref_lni";

	/**
	 * 提醒设置
	 */
	final public static String SETTINGS_REMINDER = "pref_set_reminder";

	/**
	 * 记录上次清早缓存的时间
	 */
	final public static String CACHE_LAST_CLEAN = "pref_clc";
	// 应用第一次启动的时间戳
	final public static String APP_LAUNCHED = "pref_al";
	
	/**
	 * 日晚间模式
	 */
	final public static String DAY2NIGHT="pref_day2night";

}
