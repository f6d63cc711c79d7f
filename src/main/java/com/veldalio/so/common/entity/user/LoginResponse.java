/*
 * Holds the account data returned by login, registration or third-party login. nickName and avatar
 * are the only fields with setters, so a cached copy can have just those two values replaced in
 * place. serialVersionUID is fixed at 1, so a cached copy stays readable while the field set stays
 * compatible.
 */
package com.veldalio.so.common.entity.user;

import java.io.Serializable;

/**
 * 登录、注册与第三方登录的响应；登录成功后整体序列化缓存为当前用户信息
 */
public class LoginResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean result;
    private String errorMessage;
    /**
     * A primitive long, so it reads 0 unless a value was set.
     */
    private long userId;
    private String msisdn;
    private String nickName;
    private String avatar;

    public boolean isResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public long getUserId() {
        return userId;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
