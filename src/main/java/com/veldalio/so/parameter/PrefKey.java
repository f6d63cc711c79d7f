/*
 * Stores the names of stored preferences as string constants. Several come in pairs, a base name
 * and a matching _KEY name, for refresh time, city, mode, first launch and init data. The class is
 * final, so it cannot be subclassed, but it has no private constructor.
 */
package com.veldalio.so.parameter;

public final class PrefKey
{
    public static final String HOME_REFRESH_TIME ="pref_home_refresh_time";
    public static final String HOME_REFRESH_TIME_KEY = "pref_home_refresh_time_key";
    public static final String CITY_SELECTED ="pref_city_selected";
    public static final String CITY_SELECTED_KEY = "pref_city_selected_key";
    public static final String MODE_SELECTED ="pref_mode_selected";
    public static final String MODE_SELECTED_KEY = "pref_mode_selected_key";
    //standard preference list
    public static final String APP_FIRST_LAUCH= "pref_first_lauch";
    public static final String APP_FIRST_LAUCH_KEY="pref_first_lauch_key";
    public static final String INIT_APP= "pref_initdata";
    /**
     * Unlike the others, this value has no "pref_" prefix.
     */
    public static final String INIT_APP_KEY="app_init_data";
    /**
     * A third name tied to the init data, separate from INIT_APP and INIT_APP_KEY.
     */
    public static final String INIT_APP_DATA_FLAG_KEY = "app_init_data_flag_key";
    public static final String APP_LAUNCHED = "pref_al";//用于记录是不是启动过
    public static final String CACHE_LAST_CLEAN = "pref_clc";//用于记录上次清楚缓存的时间
    public static final String LAST_NEWS_ID = "pref_lni";//用于记录上次新闻的id

    /**
     * DAY2NIGHT, SETTINGS_REMINDER and CARD_ENABLE_STATE each stand alone, with no _KEY partner.
     */
    public static final String DAY2NIGHT = "pref_day2night";
    public static final String SETTINGS_REMINDER = "pref_set_reminder";
    public static final String CARD_ENABLE_STATE = "pref_ces";//保存卡片的可用状态

}
