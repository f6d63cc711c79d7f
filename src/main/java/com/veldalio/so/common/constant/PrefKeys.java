package com.veldalio.so.common.constant;

/** SharedPreferences keys. */
public final class PrefKeys {

    /**LOCATION_TIMEOUT_KEY*/
    public static final String LOCATION_TIMEOUT_KEY = "pref_location_timeout_key";
    /**LOCATION_SUCCESS_KEY*/
    public static final String LOCATION_SUCCESS_KEY = "pref_location_success_key";
    /**HAS_NEW_KEY*/
    public static final String HAS_NEW_KEY = "pref_has_new_key";
    /**MODE_SELECTED_KEY*/
    public static final String MODE_SELECTED_KEY = "pref_mode_selected_key";
    /**BROWSE_LOG_FLAG_KEY*/
    public static final String BROWSE_LOG_FLAG_KEY = "pref_browse_log_flag_log";
    /**APP_INIT_DATA_KEY*/
    public static final String APP_INIT_DATA_KEY = "app_init_data";
    /**APP_CHANNEL_VERSION_KEY*/
    public static final String APP_CHANNEL_VERSION_KEY = "app_channel_version";
    /**APP_INIT_DATA_FLAG_KEY*/
    public static final String APP_INIT_DATA_FLAG_KEY = "app_init_data_flag_key";
    /**HOME_REFRESH_TIME_KEY*/
    public static final String HOME_REFRESH_TIME_KEY = "pref_home_refresh_time_key";
    /**READ_MESSAGE_KEY*/
    public static final String READ_MESSAGE_KEY = "pref_read_message_key";
    /**COMMENTID*/
    public static final String COMMENT_ID_KEY = "pref_comment_commentid";
    /**NIGHT_MODE_KEY*/
    public static final String NIGHT_MODE_KEY = "pref_night_mode_key";
    /**PUSH_OPEN_KEY*/
    public static final String PUSH_OPEN_KEY = "pref_push_open_key";
    /**NOTIFICATION_KEY*/
    public static final String NOTIFICATION_KEY = "pref_notification";
    /**VER_CODE_FROM_SERVER_KEY*/
    public static final String VER_CODE_FROM_SERVER_KEY = "pref_ver_code_from_server";
    /**OPEN_MODE_KEY*/
    public static final String OPEN_MODE_KEY = "pref_open_mode";
    /**FONT_SIZE_KEY*/
    public static final String FONT_SIZE_KEY = "pref_font_size";
    /**FONT_SIZE_ALL_KEY*/
    public static final String FONT_SIZE_ALL_KEY = "pref_font_size_all";
    /**HISTORY_KEY*/
    public static final String HISTORY_KEY = "history";
    /**TIME_KEY*/
    public static final String TIME_KEY = "time";
    /**SPLASH_IDS_KEY*/
    public static final String SPLASH_IDS_KEY = "pref_splash_ids";

    /**CAMERA_PERMISSION_KEY*/
    public static final String CAMERA_PERMISSION_KEY = "pref_camera_permission";
    /**LOCATION_PERMISSION_KEY*/
    public static final String LOCATION_PERMISSION_KEY = "pref_location_permission";
    /**RECORD_PERMISSION_KEY*/
    public static final String RECORD_PERMISSION_KEY = "pref_record_permission";
    /**STORAGE_PERMISSION_KEY*/
    public static final String STORAGE_PERMISSION_KEY = "pref_storage_permission";
    /**CONTACT_PERMISSION_KEY*/
    public static final String CONTACT_PERMISSION_KEY = "pref_contact_permission";

    /**PREF_APP_SETTING_KEY*/
    public static final String PREF_APP_SETTING_KEY = "app_setting";
    /**APP_USER_KEY*/
    public static final String APP_USER_KEY = "pref_app_user";
    /**APP_LAUNCH_KEY*/
    public static final String APP_LAUNCH_KEY = "app_launch";
    /**CES_KEY*/
    public static final String CES_KEY = "pref_ces";
    /**FIRST_LAUNCH_KEY*/
    public static final String FIRST_LAUNCH_KEY = "pref_first_lauch_key";
    /**IS_LOGIN_KEY*/
    public static final String IS_LOGIN_KEY = "pref_is_login_key";
    /**USER_TYPE_KEY*/
    public static final String USER_TYPE_KEY = "pref_usertype_key";
    /**USERNAME_KEY*/
    public static final String USERNAME_KEY = "pref_username_key";
    /**PASSWORD_KEY*/
    public static final String PASSWORD_KEY = "pref_password_key";
    /**REGISTER_KEY*/
    public static final String REGISTER_KEY = "pref_register_key";
    /**USER_ID_KEY*/
    public static final String USER_ID_KEY = "pref_is_user_id";
    /**USER_PASSWORD_KEY*/
    public static final String USER_PASSWORD_KEY = "pref_user_password";
    /**USER_COMMENT_KEY*/
    public static final String USER_COMMENT_KEY = "pref_user_comment";
    /**CITY_NAME_SELECTED_KEY*/
    public static final String CITY_NAME_SELECTED_KEY = "pref_city_name_selected_key";
    /**CITY_LAT_SELECTED_KEY*/
    public static final String CITY_LAT_SELECTED_KEY = "pref_city_lat_selected_key";
    /**CITY_LON_SELECTED_KEY*/
    public static final String CITY_LON_SELECTED_KEY = "pref_city_lon_selected_key";
    /**MI_PUSH_NEW_MESSAGE_KEY*/
    public static final String MI_PUSH_NEW_MESSAGE_KEY = "pref_mi_push_new_message_key";
    /**CITY_SELECTED_KEY*/
    public static final String CITY_SELECTED_KEY = "pref_city_selected_key";
}
