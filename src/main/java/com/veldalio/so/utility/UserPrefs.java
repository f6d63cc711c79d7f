/*
 * Static getters and setters for the user's login flag, type, name, id, password, registration
 * flag and save-password flag. Each value is stored through PrefUtil under one preference group,
 * with its own key.
 */
package com.veldalio.so.utility;

public final class UserPrefs {
    public UserPrefs() {
    }

    /**
     * Every key below lives in this one group, so the keys must stay distinct within it.
     */
    public static final String PREF_APP_USER = "pref_app_user";
    public static final String PREF_ISLOGIN_KEY = "pref_is_login_key";
    public static final String PREF_USERTYPE_KEY = "pref_usertype_key";
    public static final String PREF_USERNAME_KEY = "pref_username_key";
    public static final String PREF_PASSWORD_KEY = "pref_password_key";
    public static final String PREF_REGISTER_KEY = "pref_register_key";
    /**
     * Despite its name, this key stores the save-password flag; the password itself is kept under
     * PREF_PASSWORD_KEY.
     */
    public static final String PREF_USERPASSWORD_KEY = "pref_user_password";
    public static final String PREF_USERID_KEY = "pref_is_user_id";
    
    public static void setIsLogin(boolean isLogin) {
        PrefUtil.setBoolean(PREF_APP_USER, PREF_ISLOGIN_KEY, isLogin);
    }

    public static boolean getIsLogin() {
        return PrefUtil.getBoolean(PREF_APP_USER, PREF_ISLOGIN_KEY, false);
    }

    public static void setUserType(int userType) {
        PrefUtil.setInteger(PREF_APP_USER, PREF_USERTYPE_KEY, userType);
    }

    /**
     * Returns a boxed Integer, with -1 passed to PrefUtil as the default value.
     */
    public static Integer getUserType() {
        return PrefUtil.getInteger(PREF_APP_USER, PREF_USERTYPE_KEY, -1);
    }

    public static void setUserName(String userName) {
        PrefUtil.setString(PREF_APP_USER, PREF_USERNAME_KEY, userName);
    }

    public static String getUserName() {
        return PrefUtil.getString(PREF_APP_USER, PREF_USERNAME_KEY, "");
    }

    public static void setUserId(long userId) {
        PrefUtil.setLong(PREF_APP_USER, PREF_USERID_KEY, userId);
    }

    /**
     * 0L is the default passed for the id, like -1 for the type and the empty string for the name
     * and password.
     */
    public static Long getUserId() {
        return PrefUtil.getLong(PREF_APP_USER, PREF_USERID_KEY, 0L);
    }

    public static String getUserPassword() {
        return PrefUtil.getString(PREF_APP_USER, PREF_PASSWORD_KEY, "");
    }

    public static void setUserPassword(String userPsd) {
        PrefUtil.setString(PREF_APP_USER, PREF_PASSWORD_KEY, userPsd);
    }

    public static void setIsRegister(boolean isRegister) {
        PrefUtil.setBoolean(PREF_APP_USER, PREF_REGISTER_KEY, isRegister);
    }

    public static boolean getIsRegister() {
        return PrefUtil.getBoolean(PREF_APP_USER, PREF_REGISTER_KEY, false);
    }

    public static void setIsSavePassword(boolean isSavePassword) {
        // Writes the flag only; the password itself is saved separately by setUserPassword.
        PrefUtil.setBoolean(PREF_APP_USER, PREF_USERPASSWORD_KEY, isSavePassword);
    }
    

    public static boolean getIsSavePassword() {
        return PrefUtil.getBoolean(PREF_APP_USER, PREF_USERPASSWORD_KEY, false);
    }
}
