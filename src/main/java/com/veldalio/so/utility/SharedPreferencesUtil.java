/*
 * Wraps Android SharedPreferences behind static getters and setters, each pairing a fixed file
 * name with a fixed key and a default returned when the key is absent. All of them route through
 * the generic setInteger, setString, setBoolean and setLong and the matching get methods, which
 * open the named file in private mode through the static mContext. init must therefore run before
 * any other call; until then mContext is null and every access throws NullPointerException.
 * Several settings share one file, so the login, user and comment values all live together in
 * pref_app_user.
 */
package com.veldalio.so.utility;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtil {

    /**
     * Whatever context is passed to init stays referenced here for as long as the class is loaded,
     * and every method below reads it.
     */
    public static Context mContext;


    /**
     * 在使用前进行初始化
     */
    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Each position gets its own key, its decimal string, in pref_local_face_image; for pos 2 the
     * key is "2", and a position never written reads back as an empty string.
     */
    public static void setImageString(int pos, String value) {
        setString("pref_local_face_image", String.valueOf(pos), value);
    }

    public static String getImageString(int pos) {
        return getString("pref_local_face_image", String.valueOf(pos), "");
    }

    /**
     * Splash image URLs and splash click values are kept per position the same way but in two
     * separate files, so index 0 in one matches index 0 in the other only if callers write both.
     */
    public static void setSplashString(int pos, String value) {
        setString("pref_splash_image_url", String.valueOf(pos), value);
    }

    public static String getSplashString(int pos) {
        return getString("pref_splash_image_url", String.valueOf(pos), "");
    }


    public static void setSplashClickString(int pos, String value) {
        setString("pref_splash_image_click", String.valueOf(pos), value);
    }

    public static String getSplashClickString(int pos) {
        return getString("pref_splash_image_click", String.valueOf(pos), "");
    }

    public static void setIsLogin(boolean value) {
        setBoolean("pref_app_user", "pref_is_login_key", value);
    }

    public static boolean getIsLogin() {
        return getBoolean("pref_app_user", "pref_is_login_key", false);
    }


    public static void setUserType(int value) {
        setInteger("pref_app_user", "pref_usertype_key", value);
    }

    /**
     * Returns -1 when no user type has been stored, boxed from the int read.
     */
    public static Integer getUserType() {
        return getInteger("pref_app_user", "pref_usertype_key", -1);
    }

    public static void setUserName(String value) {
        setString("pref_app_user", "pref_username_key", value);
    }

    public static String getUserName() {
        return getString("pref_app_user", "pref_username_key", "");
    }

    public static void setUserId(long value) {
        setLong("pref_app_user", "pref_is_user_id", value);
    }

    /**
     * Returns 0 when no user id has been stored.
     */
    public static Long getUserId() {
        return getLong("pref_app_user", "pref_is_user_id", 0);
    }

    public static String getUserPassword() {
        return getString("pref_app_user", "pref_password_key", "");
    }

    public static void setUserPassword(String value) {
        setString("pref_app_user", "pref_password_key", value);
    }

    public static void setAppIsFirstLauched(Boolean value) {
        setBoolean("pref_first_lauch", "pref_first_lauch_key", value);
    }

    /**
     * 判断app是否第一次启动
     *
     * @return true：是，
     * false：否
     */
    public static boolean getAppIsFirstLauched() {
        // Defaults to true, so this reports a first launch until setAppIsFirstLauched(false) has
        // been written.
        return getBoolean("pref_first_lauch", "pref_first_lauch_key", true);
    }

    /* 设置模式类型*/
    public static void setModeType(Integer value) {
        // The Integer argument is unboxed into setInteger's int parameter, so passing null throws
        // NullPointerException; setCardEnableState behaves the same.
        setInteger("pref_mode_selected", "pref_mode_selected_key", value);
    }

    /* 获取模式类型*/
    public static Integer getModeType() {
        return getInteger("pref_mode_selected", "pref_mode_selected_key", 0);
    }

    /*设置卡片是否能开启标识*/
    public static void setCardEnableState(Integer value) {
        // File name and key are the same string here, so this value sits alone in its own file.
        setInteger("pref_ces", "pref_ces", value);
    }

    /*获取卡片是否能开启标识*/
    public static Integer getCardEnableState() {
        return getInteger("pref_ces", "pref_ces", 0);
    }

    /* 设置init*/
    public static void setInitAppData(String value) {
        // The init data string and the init flag from setInitAppFlag share the pref_initdata file
        // under different keys.
        setString("pref_initdata", "app_init_data", value);
    }

    /* 获取init*/
    public static String getInitAppData() {
        return getString("pref_initdata", "app_init_data", "");
    }

    /* 设置用户选择的城市*/
    public static void setCitySelected(String value) {
        // Keeps recent cities as one semicolon-terminated string, newest first, and reads the
        // current list before changing it.
        String citys_raw = getCitySelected();
        // split drops trailing empty strings, so "" gives one empty element and "A;B;" gives two,
        // which is what the length test below counts.
        String[] citys = citys_raw.split(";");
        String ret = "";
        // A city already present moves to the front: with "C;B;A;" choosing B removes "B;" and
        // yields "B;C;A;". The test matches the value as a substring of the whole string.
        if (citys_raw.contains(value)) {
            ret = value + ";" + citys_raw.replace(value + ";", "");
        } else {
            // More than three stored entries means the list is full: with "D;C;B;A;" choosing E
            // keeps the first three and stores "E;D;C;B;", so four entries remain after trimming.
            if (citys.length > 3) {
                ret = value + ";" + citys[0] +
                        ";" + citys[1] +
                        ";" + citys[2] + ";";
            } else {
                // Otherwise the new city is simply prepended; from an empty list, choosing A
                // stores "A;".
                ret = value + ";" + citys_raw;
            }
        }
        setString("pref_city_selected", "pref_city_selected_key", ret);
    }

    /* 获取用户选择的城市*/
    public static String getCitySelected() {
        return getString("pref_city_selected", "pref_city_selected_key", "");
    }

    /* 设置启动时是初始化数据标识*/
    public static void setInitAppFlag(Boolean value) {
        setBoolean("pref_initdata", "app_init_data_flag_key", value);
    }

    /* 获取时是初始化数据标识*/
    public static boolean getInitAppFlag() {
        return getBoolean("pref_initdata", "app_init_data_flag_key", false);
    }

    /* 设置首页刷新时间*/
    public static void setHomeRefreshTime(long value) {
        setLong("pref_home_refresh_time", "pref_home_refresh_time_key", value);
    }

    /* 获取首页刷新时间*/
    public static long getHomeRefreshTime() {
        // Returns 0 when no refresh time has been stored.
        return getLong("pref_home_refresh_time", "pref_home_refresh_time_key", 0);
    }

    /*获取是否已读新消息*/
    public static boolean getIsReadNewMessage() {
        return getBoolean("pref_read_message", "pref_read_message_key", false);
    }

    /*设置是否已读新消息*/
    public static void setIsReadNewMessage(boolean value) {
        setBoolean("pref_read_message", "pref_read_message_key", value);
    }

    /*设置是否夜间模式*/
    public static void setIsNightMode(boolean value) {
        setBoolean("pref_night_mode", "pref_night_mode_key", value);
    }

    /*获取是否夜间模式*/
    public static boolean getIsNightMode() {
        return getBoolean("pref_night_mode", "pref_night_mode_key", false);
    }

    /**
     * 设置推送开关
     * false为关闭
     *
     * @param value
     */
    public static void setIsPUSHOPEN(boolean value) {
        setBoolean("pref_push_open", "pref_push_open_key", value);
    }

    public static boolean getIsPUSHOPEN() {
        // Push reads as off until a value is written, in line with false meaning closed in
        // setIsPUSHOPEN.
        return getBoolean("pref_push_open", "pref_push_open_key", false);
    }

    /**
     * @param filename 文件名
     * @param key      名称
     * @param value    设置的值
     **/
    public static void setInteger(String filename, String key, int value) {
        // 设置值
        SharedPreferences.Editor editor = mContext.getSharedPreferences(filename,
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // commit writes to disk synchronously on the calling thread and returns a success flag
        // that is discarded here; each setter opens its own editor and persists a single key.
        editor.commit();
    }

    /**
     * 参数与setInteger中的参数含义一致
     */
    public static void setString(String filename, String key, String value) {
        // 设置值
        SharedPreferences.Editor editor = mContext.getSharedPreferences(filename,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 参数与setInteger中的参数含义一致
     */
    public static void setBoolean(String filename, String key, boolean value) {
        // 设置值
        SharedPreferences.Editor editor = mContext.getSharedPreferences(filename,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 参数与setInteger中的参数含义一致
     */
    public static void setLong(String filename, String key, long value) {
        // 设置值
        SharedPreferences.Editor editor = mContext.getSharedPreferences(filename,
                Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * @param filename     文件名
     * @param key          名称
     * @param defaultValue 当在该文件中没有找值时的默认值
     * @return 返回该key对应中的int值，如果没找到则返回默认值value
     **/
    public static int getInteger(String filename, String key,
                                 Integer defaultValue) {
        SharedPreferences adPreferences = mContext.getSharedPreferences(
                filename, Context.MODE_PRIVATE);
        // defaultValue is unboxed for getInt, so a null default throws NullPointerException, and a
        // key stored with another type throws ClassCastException.
        return adPreferences.getInt(key, defaultValue);
    }

    /**
     * 参数与getInt中的参数含义一致
     */
    public static String getString(String filename, String key,
                                   String defaultValue) {
        SharedPreferences adPreferences = mContext.getSharedPreferences(
                filename, Context.MODE_PRIVATE);
        // Returns defaultValue, which may be null, when the key is absent.
        return adPreferences.getString(key, defaultValue);
    }

    /**
     * 参数与getInt中的参数含义一致
     */
    public static boolean getBoolean(String filename, String key,
                                     boolean defaultValue) {
        SharedPreferences adPreferences = mContext.getSharedPreferences(
                filename, Context.MODE_PRIVATE);
        return adPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 参数与getInt中的参数含义一致
     */
    public static long getLong(String filename, String key, long value) {
        SharedPreferences adPreferences = mContext.getSharedPreferences(
                filename, Context.MODE_PRIVATE);
        // The parameter named value serves as the default returned when the key is absent.
        return adPreferences.getLong(key, value);
    }
    /**
     * 是否注册成功
     */
    public static void setIsRegister(boolean value){
        // The registration flag shares the pref_app_user file with the login state and user
        // details.
        setBoolean("pref_app_user","pref_register_key",value);
    }
    public static boolean getIsRegister(){
        return getBoolean("pref_app_user","pref_register_key",false);
    }
    /**
     * 判断是否保存密码
     * */
    public static void setIsSavePassword(boolean value){
        // pref_user_password holds this boolean, while the password string itself sits under
        // pref_password_key in the same file.
        setBoolean("pref_app_user","pref_user_password",value);
    }
    public static boolean getIsSavePassword(){
        return getBoolean("pref_app_user","pref_user_password",false);
    }
    /**
     * 评论
     */
    public static void setContentId(String value){
        setString("pref_app_user","pref_comment_commentid",value);
    }
    public static String getContentId(){
        // Defaults to null rather than an empty string, so callers get null until a comment id is
        // stored.
        return getString("pref_app_user","pref_comment_commentid",null);
    }
    /**
     * 评论
     */
    public static void setIsNewsUrl(String value){
        setString("pref_app_user","pref_user_comment",value);
    }
    public static String getIsNewsUrl(){
        // Like getContentId, this returns null until a value has been stored.
        return getString("pref_app_user","pref_user_comment",null);
    }
}
