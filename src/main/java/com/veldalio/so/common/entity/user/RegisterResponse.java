/*
 * Holds the registration reply: a success flag, the user id and nickname, phone and email with
 * their status codes, avatar and message. Only getters are declared, so nothing in this class
 * assigns the fields.
 */
package com.veldalio.so.common.entity.user;

/**
 * Desc: 注册接口 response
 */
public class RegisterResponse {
    private boolean result;
    /**
     * A boxed Long, so getUserId returns null rather than 0 when no id was set.
     */
    private Long userId;
    private String nickName;
    private String msisdn;
    private String email;
    private String message;
    private String avatar;
    private int msisdnStatus;
    private int emailStatus;

    public boolean isResult() {
        return result;
    }

    public String getNickName(){
        return nickName;
    }

    public Long getUserId(){
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public int getMsisdnStatus() {
        return msisdnStatus;
    }
}
