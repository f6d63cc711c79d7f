/*
 * Names of stored preference files and of the keys inside them, covering launch state, cached init
 * data, splash images, refresh times, city, mode, night and push settings, read markers and user
 * login data. The comments above each pair show that the constant ending in _KEY is the entry name
 * and the one without it is the file the entry lives in. Stored data is found by these exact
 * strings, so changing a value leaves data saved under the old one unread.
 */
package com.veldalio.so.common.constant;

public final class PrefKey {

    //启动服务器加载数据存放文件
    public static final String INIT_APP = "pref_initdata";
    //启动服务器加载数据存放key
    public static final String INIT_APP_KEY = "app_init_data";
    //启动是否初始化标志文件
    public static final String APP_LAUNCHED = "pref_al";
    //app是否第一次启动存放key
    public static final String APP_FIRST_LAUCH_KEY = "pref_first_lauch_key";
    //app是否第一次启动存放文件
    public static final String APP_FIRST_LAUCH = "pref_first_lauch";
    //启动时是否更新数据存放key
    public static final String INIT_APP_DATA_FLAG_KEY = "app_init_data_flag_key";
    //存放上一次新闻id
    public static final String LAST_NEWS_ID = "pref_lni";
    //记录开屏插屏图片
    public static final String SPLASH_IMAGE_FILE = "pref_splash_image_url";
    //开屏插屏图片是否可以点击
    public static final String SPLASH_IMAGE_CLICK = "pref_splash_image_click";
    //上次清空缓存的时间
    public static final String CACHE_LAST_CLEAN = "pref_clc";
    //首页刷新时间记录
    public static final String HOME_REFRESH_TIME_KEY = "pref_home_refresh_time_key";
    public static final String HOME_REFRESH_TIME = "pref_home_refresh_time";

    //记录当前用户选择城市
    public static final String CITY_SELECTED_KEY = "pref_city_selected_key";
    /**
     * From here to READ_NEWS_MESSAGE, each setting has its _KEY entry name followed by its file
     * name.
     */
    public static final String CITY_SELECTED = "pref_city_selected";
    //记录当前的模式状态
    public static final String MODE_SELECTED_KEY = "pref_mode_selected_key";
    public static final String MODE_SELECTED = "pref_mode_selected";
    //记录当前的夜间模式状态
    public static final String NIGHT_MODE_KEY = "pref_night_mode_key";
    public static final String NIGHT_MODE = "pref_night_mode";
    //记录当前app是否打开推送开关
    public static final String PUSH_OPEN_KEY = "pref_push_open_key";
    public static final String PUSH_OPEN = "pref_push_open";
    //记录当前读取了消息界面
    public static final String READ_NEWS_MESSAGE_KEY = "pref_read_message_key";
    public static final String READ_NEWS_MESSAGE = "pref_read_message";

    /**
     * The constants from here to SETTINGS_REMINDER stand alone, with no paired file or key
     * constant.
     */
    public static final String LOCAL_FACE_IMAGE_FILE = "pref_local_face_image";

    public static final String READ_COMMENT_CONTENTID = "pref_comment_commentid";

    public static final String SETTINGS_REMINDER = "pref_set_reminder";

    //记录用户登录信息
    public static final String APP_USER = "pref_app_user";
    /**
     * Entry names grouped with APP_USER for the login record, and all of them except
     * APP_USER_IS_USERID end in _KEY.
     */
    public static final String APP_USER_IS_LOGIN_KEY = "pref_is_login_key";
    public static final String APP_USER_IS_REGISTER_KEY = "pref_register_key";
    public static final String APP_USER_IS_USERID = "pref_is_user_id";
    public static final String APP_USER_USERNAME_KEY = "pref_username_key";
    public static final String APP_USER_PASSWORD_KEY = "pref_password_key";
    public static final String APP_USER_USERTYPE_KEY = "pref_usertype_key";

    //记录用户发表的评论
    public static final String APP_USER_COMMENT_USER = "pref_user_comment";

    //用户保存密码
    public static final String APP_USER_SAVE_PASSWORD = "pref_user_password";

    //全局夜间模式
    public static final String DAY2NIGHT = "pref_day2night";

    /**
     * Like DAY2NIGHT, this name has no _KEY partner.
     */
    public static final String CARD_ENABLE_STATE = "pref_ces";
}
