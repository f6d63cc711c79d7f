/*
 * Keeps the login reply in memory and reloads it lazily from UserInfoCache, while the account
 * fields are read straight from UserPrefs on every call. setLoginSuccess writes both stores;
 * logOut clears only the flag and the memory copy, so the stored account fields and the cached
 * file remain.
 */
package com.veldalio.so.app;

import com.veldalio.so.common.entity.cache.UserInfoCache;
import com.veldalio.so.common.entity.user.LoginResponse;
import com.veldalio.so.utility.UserPrefs;

/**
 * 当前登录用户: 登录信息保存在本地文件, 账号及登录状态保存在UserPrefs
 */
public class UserSession {
    private static UserSession instance = new UserSession();
    /**
     * Null until a login or the first getLoginResponse; after logOut the next read loads it again
     * from the file, which logOut leaves untouched.
     */
    private LoginResponse loginResponse;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    /**
     * 登录(或注册)成功后保存用户信息
     *
     * @param userType 0邮箱, 1手机
     */
    public void setLoginSuccess(LoginResponse response, int userType, String userName, String password) {
        loginResponse = response;
        UserPrefs.setIsLogin(true);
        UserPrefs.setUserType(userType);
        UserPrefs.setUserName(userName);
        UserPrefs.setUserPassword(password);
        // A null response throws here, after the flag and account fields above have already been
        // written.
        UserPrefs.setUserId(response.getUserId());
        // Writes the new reply to the local file so a later process start can read it through
        // getLoginResponse.
        updateLocalLoginResponse();
    }

    /**
     * 登录用户的信息, 内存中没有时从本地文件读取
     */
    public LoginResponse getLoginResponse() {
        if (loginResponse == null) {
            loginResponse = new UserInfoCache(SoAPP.getApp()).getUserInfo();
        }
        return loginResponse;
    }

    /**
     * 修改后的用户信息写回本地文件
     */
    public void updateLocalLoginResponse() {
        // Saves only the in-memory object, so call getLoginResponse first to load it; otherwise
        // loginResponse may still be null.
        new UserInfoCache(SoAPP.getApp()).saveUserInfo(loginResponse);
    }

    public void logOut() {
        UserPrefs.setIsLogin(false);
        loginResponse = null;
    }

    /**
     * 未登录时为0
     */
    public long getUserId() {
        // The stored id counts only while the login flag is set, so after logOut this gives 0
        // though the id stays in UserPrefs.
        return UserPrefs.getIsLogin() ? UserPrefs.getUserId() : 0L;
    }

    public int getUserType() {
        return UserPrefs.getUserType();
    }

    public String getUserName() {
        return UserPrefs.getUserName();
    }

    public String getUserPassword() {
        return UserPrefs.getUserPassword();
    }
}
