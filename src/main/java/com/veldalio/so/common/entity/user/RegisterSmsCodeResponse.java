/*
 * Read-only three-field response to an SMS code request, exposed only through getters.
 */
package com.veldalio.so.common.entity.user;

/**
 * 发送短信验证码的响应：result 表示是否已发送，code 为下发的验证码，message 为提示语
 */
public class RegisterSmsCodeResponse {

    private boolean result;
    private String code;
    private String message;

    public boolean isResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
